package app.packs.chessenginestournament;

import android.view.View;

final class ResetStateClickListener implements View.OnClickListener
{
    final PrincipalActivity activity;

    ResetStateClickListener(PrincipalActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Board tap: optionally stops autoplay, forwards the touch, halts an engine playing either
     * side, then runs any pending cleanup and restore before calling access$100 with -1.
     */
    public final void onClick(View view)
    {
        if (activity.stopAutoOnTouch)
            activity.autoPlayActive = false;

        activity.handleBoardTouch();

        // A run is stopped only when an engine plays at least one side; all four engine flags are
        // cleared before the controls are redrawn.
        if ((activity.engineRunning) && ((activity.engineWhite) || (activity.engineBlack)))
        {
            activity.engineRunning = false;
            activity.setEngineState(false);
            activity.engineReply = false;
            activity.engineBusy = false;
            activity.updateControls();
        }

        if (activity.pendingCleanup)
        {
            activity.runCleanup();
            activity.pendingCleanup = false;
        }

        // This flag is cleared before restoreView runs, while pendingCleanup is cleared only after
        // runCleanup.
        if (activity.pendingRestore)
        {
            activity.pendingRestore = false;
            activity.restoreView();
        }

        PrincipalActivity.access$100(activity, -1);
    }
}
