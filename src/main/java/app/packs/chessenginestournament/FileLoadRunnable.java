/*
 * Sets the activity's game count to zero, then starts a PgnOpeningsLoadTask on the current file,
 * whose path is the tournament directory, a "/" and the file name.
 */
package app.packs.chessenginestournament;

final class FileLoadRunnable implements Runnable
{
    final PrincipalActivity activity;

    FileLoadRunnable(PrincipalActivity activityRef)
    {
        this.activity = activityRef;
    }

    @Override
    public final void run()
    {
        activity.gameCount = 0;
        new PgnOpeningsLoadTask(activity).execute(activity.tournamentDirectory.getPath() + "/" + activity.currentFileName);
    }
}
