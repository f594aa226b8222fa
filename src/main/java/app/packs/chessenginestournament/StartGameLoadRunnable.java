package app.packs.chessenginestournament;

/**
 * Starts the game load for the chosen game, reading the file name when it runs rather than
 * when posted.
 */
final class StartGameLoadRunnable implements Runnable {
    final GameListLoadTask task;
    private final String gameIndex;
    StartGameLoadRunnable(GameListLoadTask task, String gameIndex) {
        this.task = task;
        this.gameIndex = gameIndex;
    }

    @Override
    public void run() {
        new GameLoadTask(task.activity).execute(task.activity.fileName, gameIndex);
    }
}
