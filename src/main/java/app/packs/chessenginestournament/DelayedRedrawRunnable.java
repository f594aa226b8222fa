/*
 * Makes the activity play the engine's move, reaching it through the promotion listener that
 * scheduled this run.
 */
package app.packs.chessenginestournament;

final class DelayedRedrawRunnable implements Runnable
{
    final PromotionPieceListener listener;

    DelayedRedrawRunnable(PromotionPieceListener listener)
    {
        this.listener = listener;
    }

    public final void run()
    {
		listener.activity.playEngineMove();
    }
}
