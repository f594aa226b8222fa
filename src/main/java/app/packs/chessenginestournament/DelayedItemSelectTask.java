/*
 * Carries out a candidate list click after its delay. Row 0 shows the position with index -1. Any
 * other row saves the current move squares, then selects and shows the candidate whose index its
 * item text carries.
 */
package app.packs.chessenginestournament;

final class DelayedItemSelectTask implements Runnable {
  final DelayedItemClickListener parent;
  private final int position;

  DelayedItemSelectTask(DelayedItemClickListener pa, int position) {
    parent = pa;
    this.position = position;
  }

  @Override
  public final void run() {
    if(position == 0) {
      parent.activity.showPosition(-1);
    }else {
      // The current from and to squares are copied into the saved fields before selectCandidate
      // runs.
      parent.activity.savedFromRow = parent.activity.fromRow;
      parent.activity.savedFromCol = parent.activity.fromCol;
      parent.activity.savedToRow = parent.activity.toRow;
      parent.activity.savedToCol = parent.activity.toCol;

      // Los elementos tienen la forma "texto==índice"
      parent.activity.selectCandidate(Integer.valueOf(parent.activity.candidateItems.get(position).split("==")[1]));
      // For example, an item ending in "==2" selects candidate 2 and shows position 2.
      parent.activity.showPosition(Integer.valueOf(parent.activity.candidateItems.get(position).split("==")[1]));
    }
  }
}
