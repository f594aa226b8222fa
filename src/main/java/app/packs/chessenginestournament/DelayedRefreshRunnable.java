package app.packs.chessenginestournament;

/**
 * Ejecuta avisoActual() tras el retardo de ResumeClickListener.
 */
final class DelayedRefreshRunnable implements Runnable {

    final ResumeClickListener owner;

    DelayedRefreshRunnable(ResumeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the handler's thread after the delay.
        owner.activity.avisoActual();
    }
}
