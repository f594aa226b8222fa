/*
 * Posted with a short delay by SaveTournamentListener; running it calls beginTournament on that
 * listener's activity.
 */
package app.packs.chessenginestournament;

final class DelayedSaveRunnable implements Runnable
{
    final SaveTournamentListener parent;

    DelayedSaveRunnable(SaveTournamentListener parentRef)
    {
        this.parent = parentRef;
    }

    @Override
    public final void run()
    {
        parent.activity.beginTournament();
    }
}
