package app.packs.chessenginestournament;

// Runnable that starts a GameLoadTask with the two given strings
final class StartTaskRunnable implements Runnable {
    final PrincipalActivity activity;
    private final String first;
    private final String second;

    StartTaskRunnable(PrincipalActivity activity, String first, String second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // first and second are handed to the task in this order as its parameters.
        new GameLoadTask(activity).execute(first, second);
    }
}
