package app.packs.chessenginestournament;

/**
 * Continua la partida tras el retardo en NextMoveClickListener.
 */
final class DelayedNextRunnable implements Runnable {

    final NextMoveClickListener owner;

    DelayedNextRunnable(NextMoveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Called after the delay so the progress indicator is drawn first.
        owner.activity.continuePlay();
    }
}
