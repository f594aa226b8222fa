/*
 * Redraws the board of the shared activity each time it runs.
 */
package app.packs.chessenginestournament;

// Runnable that redraws the board
final class StepRunnable implements Runnable {
    final PrincipalActivity activity;

    StepRunnable(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.redrawBoard();
    }
}
