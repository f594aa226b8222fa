/*
 * Button listener whose click does nothing; it stores the activity reference and changes no state.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;

    NoOpDialogListener(PrincipalActivity activityRef)
    {
        this.activity = activityRef;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
