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
     * Closes the dialog, then starts the engine game with the chosen time control.
     */
    public final void onClick(View view)
    {
        dialgTC.dismiss();
        activity.startEngineGame();
    }
}
