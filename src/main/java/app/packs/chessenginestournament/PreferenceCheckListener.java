/*
 * When a dialog button is pressed, applies a "don't show again" checkbox for one of six dialogs,
 * chosen by type. Types 0 and 1 write false to a stored preference and commit it; types 2 to 5
 * only change activity flags in memory. Nothing changes when the box is unticked or when the type
 * is outside 0 to 5.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.widget.CheckBox;

// Handles checkbox preference dialogs
final class PreferenceCheckListener implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;
    private final int type;
    private final CheckBox chk;

    PreferenceCheckListener(PrincipalActivity activity, int type, CheckBox chk)
    {
        this.activity = activity;
        this.type = type;
        this.chk = chk;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        switch (type)
        {
            case 0:
                if (chk.isChecked())
                {
                    // commit writes the preference synchronously before the handler returns.
                    activity.prefsEditor.putBoolean("cla_MostrarAvisoClickLargo", false);
                    activity.prefsEditor.commit();
                }
                break;
            case 1:
				if (chk.isChecked()) 
				{
    	            activity.prefsEditor.putBoolean("cla_MostrarAvisoSwipeJugadas", false);
					activity.prefsEditor.commit();
				}
				break;
            case 2:
                // Unlike the other types, this one sets its flag to true rather than false.
                if (chk.isChecked())
                    activity.noticeAcknowledged = true;
                break;
            case 3:
                if (chk.isChecked())
                    activity.showFirstNotice = false;
                break;
            case 4:
                if (chk.isChecked())
                    activity.showSecondNotice = false;
                break;
            case 5:
                if (chk.isChecked())
                    activity.showThirdNotice = false;
                break;
        }
    }
}
