package app.packs.chessenginestournament;

/**
 * Runnable wrapper; each run calls PrincipalActivity.access$2200 on the held activity.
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
        PrincipalActivity.access$2200(activity);
    }
}
