/*
 * Forwards each click on the view it is attached to to the activity's handleActionButton; the view
 * itself is not used.
 */
package app.packs.chessenginestournament;

import android.view.View;

final class BoardActionClickListener implements View.OnClickListener
{
    final PrincipalActivity activity;

    BoardActionClickListener(PrincipalActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        activity.handleActionButton();
    }
}
