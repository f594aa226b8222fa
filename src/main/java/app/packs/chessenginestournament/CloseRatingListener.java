/*
 * Closes the feedback dialog and clears the activity's dialogShowing flag, leaving every stored
 * rating preference unchanged.
 */
package app.packs.chessenginestournament;

import android.app.Dialog;
import android.view.View;

final class CloseRatingListener implements View.OnClickListener
{
    final PrincipalActivity activity;
    private final Dialog dialgFeedback;

    CloseRatingListener(PrincipalActivity activity, Dialog dialgFeedback)
    {
        this.activity = activity;
        this.dialgFeedback = dialgFeedback;
    }

    public final void onClick(View v)
    {
        activity.dialogShowing = false;
        dialgFeedback.dismiss();
    }
}
