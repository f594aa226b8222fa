package app.packs.chessenginestournament;

final class ClockTickTask implements Runnable {
  final PrincipalActivity activity;

  ClockTickTask(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void run() {    // Control del tiempo de juego de las blancas y negras durante las partidas activas
    // Each tick takes 1000 ms from every clock that is running.
    if (activity.clockRunning) {
      // The clock of the side to move runs while a clock game is on.
      boolean whiteToMove = activity.currentFen.split(" ")[1].equals("w");
      if (activity.clockActive && whiteToMove) {
        activity.whiteTime -= 1000L;
      }

      if (activity.clockActive && !whiteToMove) {
        activity.blackTime -= 1000L;
      }

      activity.updateClockDisplay();
    }

    // When time runs out the handler is called and the game is marked finished, which also stops
    // rescheduling.
    if ((activity.whiteTime <= 0L || activity.blackTime <= 0L) && !activity.gameFinished) {
      activity.onTimeOut();
      activity.timeExpired = true;
      activity.gameFinished = true;
    }

    if (!activity.clockStopped && !activity.gameFinished) {
      // The task posts itself again every second until the clock is disabled or the game ends.
      activity.clockHandler.postDelayed(activity.clockUpdater, 1000L);
    }

  }
}
