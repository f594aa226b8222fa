package app.packs.chessenginestournament;

// Runnable that redraws the board and updates the display
final class RefreshRunnable implements Runnable {
    final PrincipalActivity activity;

    RefreshRunnable(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Redraws the board first so that updateDisplay runs against the refreshed board.
        activity.redrawBoard();
        activity.updateDisplay();
    }
}
