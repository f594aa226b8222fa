package app.packs.chessenginestournament;

/**
 * Runnable for later posting that shows a message with the stored text, title and delay.
 */
final class DelayedActionTask implements Runnable {
    final PrincipalActivity activity;
    private final int delay;
    private final String text;
    private final String title;

    DelayedActionTask(PrincipalActivity activity1, String Text, String Title, int Delay) {
        activity = activity1;
        this.text = Text;
        this.title = Title;
        this.delay = Delay;
    }

    @Override
    public final void run() {
        PrincipalActivity.showDelayedMessage(activity, text, title, delay);
    }
}
