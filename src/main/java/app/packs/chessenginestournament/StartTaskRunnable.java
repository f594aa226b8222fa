/*
 * Starts a new GameLoadTask for the shared activity, passing the file name and the game index
 * given at construction as its two string parameters.
 */
package app.packs.chessenginestournament;

// Runnable that starts a GameLoadTask with the two given strings
final class StartTaskRunnable implements Runnable {
    final PrincipalActivity activity;
    private final String fileName;
    private final String gameIndex;

    StartTaskRunnable(PrincipalActivity activity, String fileName, String gameIndex) {
        this.activity = activity;
        this.fileName = fileName;
        this.gameIndex = gameIndex;
    }

    @Override
    public final void run() {
        // A fresh task is built on each run because an AsyncTask instance can only be executed
        // once.
        new GameLoadTask(activity).execute(fileName, gameIndex);
    }
}
