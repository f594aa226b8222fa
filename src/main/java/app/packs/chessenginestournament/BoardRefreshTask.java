/*
 * Runnable that redraws the activity's score graph from the current data of its score series on
 * each run.
 */
package app.packs.chessenginestournament;

final class BoardRefreshTask implements Runnable {
  final PrincipalActivity activity;

  BoardRefreshTask(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void run() {
    activity.scoreGraph.update(activity.scoreSeries.getData());
  }
}
