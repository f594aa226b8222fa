/*
 * Dialog button handler that dismisses the clicked dialog and does nothing else; the held activity
 * is never read.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class DismissDialogListener3 implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;

    DismissDialogListener3(PrincipalActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
