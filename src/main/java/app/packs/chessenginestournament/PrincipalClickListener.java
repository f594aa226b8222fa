package app.packs.chessenginestournament;

import android.view.View;

/**
 * The first button: stops autoplay, an engine game, analysis and a hint, clears the hidden info
 * panel's lists, and goes back to the start of the game.
 */
final class PrincipalClickListener implements View.OnClickListener {
    final PrincipalActivity activity;

    PrincipalClickListener(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.stopAutoOnTouch)
            activity.autoPlayActive = false;

        activity.stopAutoplay();

        if (activity.engineGameActive && (activity.whiteEngineOn || activity.blackEngineOn)) {
            activity.engineGameActive = false;
            activity.updateEngineGameState(false);
            activity.engineReply = false;
            activity.engineThinking = false;
            activity.stopAnalysis();
        }
        if (activity.analysing) {
            activity.stopAnalysis();
            activity.analysing = false;
        }
        // The flag is cleared before stopHint so it is not applied twice.
        if (activity.hintActive) {
            activity.hintActive = false;
            activity.stopHint();
        }
        if (activity.infoPanel != null && activity.infoPanel.getVisibility() == View.GONE) {
            activity.onInfoPanelHidden();
            activity.infoPanelItems.clear();
            activity.infoPanelValues.clear();
        }
        PrincipalActivity.refreshBoard(activity);
    }
}
