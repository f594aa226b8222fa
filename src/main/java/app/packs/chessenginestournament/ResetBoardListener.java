/*
 * Clears every per-game field of the activity: file name, players, notation and analysis text, and
 * the move, history, comment, variation, NAG and candidate lists. Both clocks go back to their
 * initial times and the engine check interval to its default. The move list is then rebuilt from a
 * normalised startFen, and board is refilled from startBoard. The explanation panel is hidden, the
 * navigation, title and score panels are shown as their settings allow, and editing mode is turned
 * off.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.view.View;

import java.util.Arrays;

/**
 * Puts the activity back to an empty single game, starting from startFen and startBoard, when
 * the dialog is confirmed.
 */
final class ResetBoardListener implements DialogInterface.OnClickListener {
  final PrincipalActivity activity;

  ResetBoardListener(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void onClick(DialogInterface dia, int did) {
    // The selection indices go to -1, the value the game-list code reads as no selection, while
    // gameNumber restarts at 1.
    activity.fileName = "";
    activity.currentMove = 0;
    activity.engineStopRequested = false;
    activity.gameTurn = 0;
    activity.fenMode = false;
    activity.gameFinished = false;
    activity.timeExpired = false;

    activity.resizeInGame = false;
    activity.exportOnPlay = false;
    activity.hasComments = false;
    activity.boardChanged = false;
    activity.fenText.setText("");
    activity.fileNameText.setText("");
    activity.notationShiftText.setText("");
    activity.statusView.setText("");
    activity.movesView.setText("");
    activity.movesText = "";
    activity.analysisView.setText("");
    activity.analysisText = "";
    activity.undoList.clear();
    activity.lastMoveText = "";
    activity.moveComments.clear();
    // The list keeps one empty comment slot for the starting position, so comment indices line up
    // with the history entries.
    activity.moveComments.add("");
    activity.cursorPosition = 0;
    activity.whiteName = "";
    activity.blackName = "";
    activity.whiteElo = "";
    activity.blackElo = "";
    activity.whiteEloLabel = "";
    activity.whiteNameLabel = "";
    activity.blackEloLabel = "";
    activity.commentsText = "";
    activity.positionSource = "v";
    activity.gameList.clear();
    activity.selectedGame = -1;
    activity.selectedGameInList = -1;
    activity.gameNumber = 1;
    activity.lastSelectedGame = -1;
    activity.selectedGameText = "";
    activity.moves.clear();
    activity.positionHistory.clear();
    activity.sanHistory.clear();
    activity.evalHistory.clear();
    activity.timeHistory.clear();
    activity.highlightedSquares.clear();
    activity.variantStack.clear();
    activity.variantMoves.clear();
    activity.parenthesisPairs.clear();
    activity.commentStarts.clear();
    activity.commentEnds.clear();
    activity.markedSquares.clear();
    activity.lineRanges.clear();
    activity.nagList.clear();
    activity.nagPositions.clear();
    activity.pieceSelected = false;
    activity.analysisShown = false;
    activity.engineTimeCheck = activity.engineTimeCheckDefault;
    activity.whiteTime = activity.whiteTimeInitial;
    activity.blackTime = activity.blackTimeInitial;
    // The action bar and bottom navigation are restored only if the bottom bar is gone.
    if(activity.bottomBar != null && activity.bottomBar.getVisibility() == View.GONE){
      activity.mostrarActionBarYBottomBarNavigation();
    }
    activity.candidateMoves.clear();
    activity.candidateItems.clear();
    activity.candidateScores.clear();
    activity.candidateArrows.clear();
    activity.clearStoppedAnalysis();

    // The FEN tag takes startFen before it is normalised below.
    activity.gameTags.setUp = "1";
    activity.gameTags.fen = activity.startFen;
    // Runs of spaces collapse to one, so split yields exactly the FEN fields. startFen needs at
    // least six fields, or the write to index 5 throws.
    activity.startFen = activity.startFen.trim().replaceAll(" +"," ");
    String[] fenFields = activity.startFen.split(" ");
    fenFields[5] = "1"; // Reiniciar el número de jugada del FEN
    // Arrays.toString gives "[a, b, c]". Dropping the commas leaves "[a b c]", and the substring
    // below strips the brackets, which rejoins the fields with single spaces.
    String joined = Arrays.toString(fenFields).replace(",","");
    String fen = joined.substring(1, joined.length() - 1);
    activity.currentFen = fen;
    activity.startFen = fen;

    for (int f = 0;f < 8;f++) {  // Copiar la posición inicial al tablero
      for (int c = 0;c < 8;c++) {
        activity.board[f][c] = activity.startBoard[f][c];
      }
    }
    activity.moves.clear();
    // Entry 0 of moves is the starting position: nothing before "|", then the FEN.
    activity.moves.add("|" + activity.currentFen);
    // When black is to move, a ".." placeholder entry for white's missing move is added with its
    // own empty comment, so moves and moveComments grow together, to two entries each.
    if(fenFields[1].equals("b")){
      activity.moves.add("..|" + activity.currentFen);
      activity.moveComments.add("");
    }
    activity.explanationText.setVisibility(View.GONE);
    activity.explanationPanel.setVisibility(View.GONE);
    if(activity.showNavButtons){
      activity.navButtons.setVisibility(View.VISIBLE);
    }
    if(activity.showGamesTitle){
      activity.gamesTitle.setVisibility(View.VISIBLE);
    }
    if(activity.showScoreBar || activity.showScoreGraph){
      activity.scorePanel.setVisibility(View.VISIBLE);
    }

    activity.editingBoard = false;
    activity.boardView.setEditarTableroView(false);

  }
}
