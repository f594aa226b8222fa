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
     * Button tap: optionally clears autoPlayActive, stops autoplay, halts an engine playing either
     * side, then stops any analysis and hint before stepping one move forward (autoplayStep(-1)).
     */
    public final void onClick(View view)
    {
        if (activity.stopAutoOnTouch)
            activity.autoPlayActive = false;

        activity.stopAutoplay();

        // A run is stopped only when an engine plays at least one side; all four engine flags are
        // cleared before the engines are stopped.
        if ((activity.engineGameActive) && ((activity.whiteEngineOn) || (activity.blackEngineOn)))
        {
            activity.engineGameActive = false;
            activity.updateEngineGameState(false);
            activity.engineReply = false;
            activity.engineThinking = false;
            activity.stopEngine();
        }

        if (activity.analysing)
        {
            activity.stopAnalysis();
            activity.analysing = false;
        }

        // This flag is cleared before stopHint runs, while analysing is cleared only after
        // stopAnalysis.
        if (activity.hintActive)
        {
            activity.hintActive = false;
            activity.stopHint();
        }

        activity.autoplayStep(-1);
    }
}
