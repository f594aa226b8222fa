/*
 * Turns off the activity's third notice if the dialog's checkbox is ticked when a button is
 * pressed; an unticked box leaves the flag as it was.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class HideHintListener implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;
    private final CheckBox chk;

    HideHintListener(PrincipalActivity activity, CheckBox chk)
    {
        this.activity = activity;
        this.chk = chk;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if (chk.isChecked())
            activity.showThirdNotice = false;
    }
}
