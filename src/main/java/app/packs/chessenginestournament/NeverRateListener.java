/*
 * Closes the feedback dialog and stops the rating prompt for good: cla_MostrarValorarApp is stored
 * as false with a synchronous commit, and the in-memory showRateApp flag is cleared as well.
 */
package app.packs.chessenginestournament;

import android.app.Dialog;
import android.view.View;

final class NeverRateListener implements View.OnClickListener
{
    final PrincipalActivity activity;
    private final Dialog dialgFeedback;

    NeverRateListener(PrincipalActivity activity, Dialog dialgFeedback)
    {
        this.activity = activity;
        this.dialgFeedback = dialgFeedback;
    }

    public final void onClick(View v)
    {
        activity.dialogShowing = false;
        activity.prefsEditor.putBoolean("cla_MostrarValorarApp", false);
        activity.prefsEditor.commit();
        activity.showRateApp = false;
        dialgFeedback.dismiss();
    }
}
