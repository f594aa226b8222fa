/*
 * Runs after GameLoadTask succeeds: it passes the loaded game text to the activity for setup, then
 * re-enables the moves view.
 */
package app.packs.chessenginestournament;

final class GameLoadedRunnable implements Runnable {
    final GameLoadTask task;

    GameLoadedRunnable(GameLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.configurarUnaPartida(task.result);
        task.activity.movesView.setEnabled(true);
    }
}
