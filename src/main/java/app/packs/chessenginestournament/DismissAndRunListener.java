package app.packs.chessenginestournament;

import android.app.Dialog;
import android.view.View;

final class DismissAndRunListener implements View.OnClickListener
{
    final PrincipalActivity activity;
    private final Dialog dialgTC;

    DismissAndRunListener(PrincipalActivity activity, Dialog dialgTC)
    {
        this.activity = activity;
        this.dialgTC = dialgTC;
    }

    /**
     * Closes the dialog, then calls PrincipalActivity.access$6700 on the activity.
     */
    public final void onClick(View view)
    {
        dialgTC.dismiss();
        PrincipalActivity.access$6700(activity);
    }
}
