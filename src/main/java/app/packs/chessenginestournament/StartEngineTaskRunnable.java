package app.packs.chessenginestournament;

final class StartEngineTaskRunnable implements Runnable
{
    final PrincipalActivity activity;
    private final int num;
    private final String ctxt;

    StartEngineTaskRunnable(PrincipalActivity activity, int num, String ctxt)
    {
        this.activity = activity;
        this.num = num;
        this.ctxt = ctxt;
    }

    public final void run()
    {
        // Task arguments: index 0 is num as text and index 1 is ctxt, so num 3 gives {"3", ctxt}.
        String[] fen = { "", "" };
        fen[0] = String.valueOf(num);
        fen[1] = ctxt;
        // Each run creates a new task and replaces the activity's boardTask reference.
        activity.boardTask = new BoardUpdateTask(activity);
        activity.boardTask.execute(fen);
    }
}
