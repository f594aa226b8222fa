/*
 * Reacts to the option switch in the dialog and then closes that dialog. Unchecking turns the
 * option off, thanks the user and saves preferences only if the option was on. Checking turns it
 * on and saves only when canEnableOption allows; otherwise nothing changes.
 */
package app.packs.chessenginestournament;

import android.app.Dialog;
import android.widget.CompoundButton;

final class ToggleOptionListener implements CompoundButton.OnCheckedChangeListener
{
    final PrincipalActivity activity;
    private final Dialog dialgAb;

    ToggleOptionListener(PrincipalActivity activity, Dialog dialgAb)
    {
        this.activity = activity;
        this.dialgAb = dialgAb;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked == false)
		{
			if (activity.optionEnabled)
			{
				activity.optionEnabled = false;
				activity.showMessage(activity.getString(R.string.rec_gracias) + "!", true);
				activity.savePreferences();
			}
		}
		else
		{
			if (PrincipalActivity.canEnableOption(activity))
			{
				activity.optionEnabled = true;
				activity.savePreferences();
			}
		}

        dialgAb.dismiss();
    }
}
