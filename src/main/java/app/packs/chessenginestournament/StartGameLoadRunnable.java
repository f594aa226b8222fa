package app.packs.chessenginestournament;

/**
 * Starts the game load for the chosen position, reading the file name when it runs rather than
 * when posted.
 */
final class StartGameLoadRunnable implements Runnable {
    final GameListLoadTask task;
    private final String position;
    StartGameLoadRunnable(GameListLoadTask task, String position) {
        this.task = task;
        this.position = position;
    }

    @Override
    public void run() {
        new GameLoadTask(task.activity).execute(task.activity.fileName, position);
    }
}
