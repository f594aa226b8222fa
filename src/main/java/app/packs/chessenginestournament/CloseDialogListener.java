/*
 * Dialog button handler that only dismisses the dialog that was clicked; the stored activity is
 * not read.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;

    CloseDialogListener(PrincipalActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
