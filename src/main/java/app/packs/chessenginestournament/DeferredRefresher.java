package app.packs.chessenginestournament;

/**
 * Runnable wrapper; each run calls refreshUi on the held activity.
 */
final class DeferredRefresher implements Runnable
{
    final PrincipalActivity activity;

    DeferredRefresher(PrincipalActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.refreshUi();
    }
}
