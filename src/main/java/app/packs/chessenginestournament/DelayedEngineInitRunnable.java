package app.packs.chessenginestournament;

/**
 * Inicia los motores del torneo tras el retardo en NextMoveClickListener.
 */
final class DelayedEngineInitRunnable implements Runnable {

    final NextMoveClickListener owner;

    DelayedEngineInitRunnable(NextMoveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Called after the delay so the progress message is drawn first.
        owner.activity.startTournamentEngines();
    }
}
