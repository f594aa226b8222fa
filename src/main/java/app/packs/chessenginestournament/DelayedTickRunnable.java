package app.packs.chessenginestournament;

// Runs one autoplay step and reschedules itself while autoplay is on
final class DelayedTickRunnable implements Runnable {
    final PrincipalActivity activity;

    DelayedTickRunnable(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() { activity.autoplayStep(-1); if (activity.autoplayRunning) {activity.autoplayHandler.postDelayed(activity.autoplayTask, activity.autoplayDelaySeconds*1000);} }
}
