package app.packs.chessenginestournament;

final class StartEngineTaskRunnable implements Runnable
{
    final PrincipalActivity activity;
    private final int num;
    private final String fen;

    StartEngineTaskRunnable(PrincipalActivity activity, int num, String fen)
    {
        this.activity = activity;
        this.num = num;
        this.fen = fen;
    }

    public final void run()
    {
        // Task arguments: index 0 is num as text and index 1 is fen, so num 3 gives {"3", fen}.
        String[] args = { "", "" };
        args[0] = String.valueOf(num);
        args[1] = fen;
        // Each run creates a new task and replaces the activity's boardTask reference.
        activity.boardTask = new BoardUpdateTask(activity);
        activity.boardTask.execute(args);
    }
}
