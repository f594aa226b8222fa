package app.packs.chessenginestournament;

import android.view.View;

/**
 * Board click: resets the board state, ends any pending move entry with its analysis, applies
 * deferred refresh and opening, and clears pending history when the panel is hidden.
 */
final class PrincipalClickListener implements View.OnClickListener {
    final PrincipalActivity activity;

    PrincipalClickListener(PrincipalActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(View v) {
        if (activity.flipRequested)
            activity.flipApplied = false;

        activity.resetBoardState();

        if (activity.awaitingMove && (activity.hasHistory || activity.hasBackup)) {
            activity.awaitingMove = false;
            activity.setMoveMode(false);
            activity.suggestionShown = false;
            activity.analysisActive = false;
            activity.stopAnalysis();
        }
        if (activity.pendingRefresh) {
            activity.applyRefresh();
            activity.pendingRefresh = false;
        }
        // The flag is cleared before applyOpening so it is not applied twice.
        if (activity.pendingOpening) {
            activity.pendingOpening = false;
            activity.applyOpening();
        }
        if (activity.historyPanel != null && activity.historyPanel.getVisibility() == View.GONE) {
            PrincipalActivity.resetHistoryPanel(activity);
            activity.pendingMoves.clear();
            activity.pendingFens.clear();
        }
        PrincipalActivity.refreshBoard(activity);
    }
}
