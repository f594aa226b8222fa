/*
 * Dialog button handler that either resets the board or opens the games list. The reset path runs
 * when no multi-game PGN is loaded, or when a tournament is in a non-zero state. It empties the
 * game list, hides scores, stops and quits each started engine, drops the tournament data, stops
 * the clocks and cancels any pending load, save and analysis tasks before resetting the board. The
 * other path starts PartidasActivity with the game to preselect, its index in the list and the
 * file name.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

final class ClearOrPickGameListener implements DialogInterface.OnClickListener {
  final PrincipalActivity activity;

  ClearOrPickGameListener(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void onClick(DialogInterface dia, int did) {
    // Sin pgn de varias partidas cargado, o torneo en curso: reiniciar el tablero
    if(!(activity.gameList.size() > 1 || activity.gameList.size() == 1 && activity.singleGameLoaded)
        || (activity.tournamentMode && activity.tournamentState != 0)){
      activity.gameList.clear();
      // Scores are hidden and the thinking and move-ready flags cleared only if analysis, an
      // engine or engine thinking was active.
      if(activity.analysing || activity.engineActive || activity.engineThinking){ // Ocultar puntuaciones
        activity.hideScores();
        activity.engineThinking = false;
        activity.engineMoveReady = false;
      }
      // Only engines whose started flag is set receive stop and quitEngine; of the three, this
      // path clears only the third engine's flag.
      if(activity.engineOneStarted){
        activity.firstEngine.stop();
        activity.firstEngine.quitEngine();
      }
      if(activity.engineTwoStarted){
        activity.secondEngine.stop();
        activity.secondEngine.quitEngine();
      }
      if(activity.engineThreeStarted){
        activity.thirdEngine.stop();
        activity.thirdEngine.quitEngine();
        // The next analysis starts the engine again.
        activity.engineThreeStarted = false;
      }

      activity.tournamentRunning = false;
      activity.tournamentPaused = false;
      activity.tournamentGames.clear();
      activity.tournamentName = "";
      activity.stopClocks();
      if (activity.loadTask != null) {
        activity.loadTask.cancel(true);
      }
      if (activity.saveTask != null) {
        activity.saveTask.cancel(true);
      }
      if (activity.analysisTask != null) {
        activity.analysisTask.cancel(true);
      }
      // The keep-screen-on window flag is cleared only when the keepScreenOn setting is on.
      if(activity.keepScreenOn){
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
      activity.boardReset = true;
      if(activity.scoreGraph != null){
        activity.scoreGraph.removeAllViews();
      }
      // The dialog is dismissed before stopEngines and resetBoard run.
      dia.dismiss();
      activity.stopEngines();
      activity.resetBoard(); // Reset del tablero
    }else{
      activity.openingGamesList = true;
      Intent partidas;
      partidas = new Intent(activity.getApplicationContext(),
                              PartidasActivity.class);
      // The preselected game is selectedGame, else lastSelectedGame, else -1; for example,
      // selectedGame -1 and lastSelectedGame 4 sends 4.
      int game = -1;
      if(activity.selectedGame >= 0){
        game = activity.selectedGame;
      }else{
        if(activity.lastSelectedGame >= 0){
          game = activity.lastSelectedGame;
        }
      }
      partidas.putExtra("cla_PartidaSel",game);
      partidas.putExtra("cla_PartidaSelLista",activity.selectedGameInList);
      partidas.putExtra("cla_Fichero",activity.fileName);
      // The result of the games list comes back to the activity under request code 2300.
      activity.startActivityForResult(partidas, 2300);
    }
  }
}
