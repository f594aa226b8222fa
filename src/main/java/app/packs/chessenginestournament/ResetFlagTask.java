package app.packs.chessenginestournament;

/**
 * Posted with a delay to clear backPressed, so only a second back press within that delay counts.
 */
final class ResetFlagTask implements Runnable {

    final PartidasActivity partidasActivity;

    ResetFlagTask(PartidasActivity partidasActivity1) {
        partidasActivity = partidasActivity1;
    }

    @Override
    public final void run() {
        partidasActivity.backPressed = false;
    }
}
