/*
 * Delivers a deferred engine move. A run does nothing while the game is paused, and it consumes a
 * pending skipNextMove flag instead of acting. Otherwise it passes move, mode and tag to readMove,
 * unless the clock check below blocks it.
 */
package app.packs.chessenginestournament;

final class ConditionalActionTask implements Runnable {
  final PrincipalActivity activity;
  private final int mode;
  private final String move;
  private final String tag;

  ConditionalActionTask(PrincipalActivity pa, int mode, String move, String tag) {
    activity = pa;
    this.mode = mode;
    this.move = move;
    this.tag = tag;
  }

  @Override
  public final void run() {
    // skipNextMove discards exactly one delivery and is reset here, so the next task runs
    // normally.
    if (!activity.skipNextMove) {
      if (!activity.gamePaused) {
        boolean isExecutable = true;
        // When currentTimeControl is above 16, a move from a side whose clock is at or below zero is not
        // read.
        if(this.mode == 1 && activity.currentTimeControl > 16 && activity.whiteTime <= 0){
          isExecutable = false;
        }
        if(this.mode == 2 && activity.currentTimeControl > 16 && activity.blackTime <= 0){
          isExecutable = false;
        }

        // engineThinking is cleared only when the move is actually read.
        if(isExecutable){
          activity.engineThinking = false;
          activity.readMove(this.move, this.mode, this.tag);
        }
      }
    } else {
      activity.skipNextMove = false;
    }
  }
}
