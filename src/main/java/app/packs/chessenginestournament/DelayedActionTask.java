/*
 * Runnable that carries a text, a title and a delay, and when run hands all three, with its
 * activity, to PrincipalActivity.showDelayedMessage.
 */
package app.packs.chessenginestournament;

final class DelayedActionTask implements Runnable {
    final PrincipalActivity activity;
    private final int delay;
    private final String text;
    private final String title;

    DelayedActionTask(PrincipalActivity activity, String text, String title, int delay) {
        this.activity = activity;
        this.text = text;
        this.title = title;
        this.delay = delay;
    }

    @Override
    public final void run() {
        PrincipalActivity.showDelayedMessage(activity, text, title, delay);
    }
}
