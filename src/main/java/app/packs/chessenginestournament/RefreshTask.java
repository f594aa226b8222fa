package app.packs.chessenginestournament;

/**
 * Runnable for posting refreshUi.
 */
final class RefreshTask implements Runnable {
    final PrincipalActivity activity;

    RefreshTask(PrincipalActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void run() {
        activity.refreshUi();
    }
}
