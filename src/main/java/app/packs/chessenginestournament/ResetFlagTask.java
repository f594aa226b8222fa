/*
 * Runnable that sets the activity's backPressed flag back to false when it runs.
 */
package app.packs.chessenginestournament;

final class ResetFlagTask implements Runnable {

    final PartidasActivity partidasActivity;

    ResetFlagTask(PartidasActivity partidasActivity) {
        this.partidasActivity = partidasActivity;
    }

    @Override
    public final void run() {
        partidasActivity.backPressed = false;
    }
}
