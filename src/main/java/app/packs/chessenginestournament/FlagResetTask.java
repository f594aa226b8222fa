/*
 * Runnable that clears the activity's moveInProgress flag when it runs.
 */
package app.packs.chessenginestournament;

final class FlagResetTask implements Runnable {
  final PrincipalActivity activity;

  FlagResetTask(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void run() {
    activity.moveInProgress = false;
  }
}
