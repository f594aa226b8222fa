package app.packs.chessenginestournament;

/**
 * Runnable wrapper; each run calls refreshUi on the held activity.
 */
final class ActivityRefresher implements Runnable
{
    final PrincipalActivity activity;

    ActivityRefresher(PrincipalActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.refreshUi();
    }
}
