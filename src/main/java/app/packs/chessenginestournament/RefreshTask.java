/*
 * Runnable whose only work is calling refreshUi on the stored activity.
 */
package app.packs.chessenginestournament;

final class RefreshTask implements Runnable {
    final PrincipalActivity activity;

    RefreshTask(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshUi();
    }
}
