/*
 * Runnable whose only job is to call the activity's updateGameState when it is posted.
 */
package app.packs.chessenginestournament;

final class DelayedUpdateTask implements Runnable {
  final PrincipalActivity activity;

  DelayedUpdateTask(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void run() {
    activity.updateGameState();
  }
}
