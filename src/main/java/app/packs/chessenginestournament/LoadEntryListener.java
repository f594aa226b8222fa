/*
 * Handles a choice from the list of FEN positions. It stops the engines, cancels any search, and
 * sends ucinewgame to the engines that were started. It then resets the game, clock,
 * engine-output, variation and evaluation state on the activity. Next it parses the chosen entry
 * with loadFenPosition. On success it rebuilds both titles from the game tags, pads the FEN to six
 * fields, copies the resulting board into the activity and the board view, and seeds the move list
 * with the start position. On failure it closes the dialog and shows an invalid-FEN toast.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Carga la posicion FEN elegida de la lista y la muestra en el tablero.
 */
final class LoadEntryListener implements DialogInterface.OnClickListener {

    final PrincipalActivity activity;

    LoadEntryListener(PrincipalActivity pa) {
        activity = pa;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.stopEngines();

        // If engines are playing, analysing or a resume is pending, the search is cancelled and
        // both flags are cleared, so nothing carries over into the new position.
        if (activity.enginesPlaying || activity.analysing || activity.resumePending) {
            activity.cancelSearch();
            activity.searchActive = false;
            activity.resumePending = false;
        }

        // ucinewgame is sent only to engines flagged as started; it tells a UCI engine that the
        // next search belongs to a new game.
        if (activity.engineOneStarted)
            activity.firstEngine.send("ucinewgame");
        if (activity.engineTwoStarted)
            activity.secondEngine.send("ucinewgame");

        // When isEngineReady(12) returns false, the handler returns with a message before any game
        // state is reset.
        if (!activity.isEngineReady(12)) {
            activity.showMessage("Motor not ready", true);
            return;
        }

        activity.resumePending = false;

        // Only in game mode 1 with live PGN enabled and active is live PGN switched off, with a
        // message shown to the user.
        if (activity.gameMode == 1 && activity.livePgnEnabled && activity.livePgnActive) {
            activity.livePgnActive = false;
            activity.showMessage(activity.getString(R.string.rec_act_livepgn_background), true);
        }

        // Reiniciar el estado de la partida
        activity.gameMode = 1;
        activity.openedFilePath = "";
        activity.livePgnText = "";
        activity.movesText = "";

        // Navigation restarts at move 0 from the initial position, and every saved or modified
        // flag is cleared.
        activity.activePosition = activity.initialPosition;
        activity.moveIndex = 0;
        activity.unsavedChanges = false;
        activity.newPosition = true;
        activity.savedChoice = 0;
        activity.gameModified = false;
        activity.variationMode = false;
        activity.analysisShown = false;
        activity.gameFinished = false;
        activity.pvReady = false;
        activity.hintShown = false;

        activity.statusView.setText("");
        activity.movesView.setText("");

        activity.evalText.setText("");
        activity.movesView.setText("");
        activity.infoVisible = false;
        activity.searchActive = false;

        activity.engine1OutputView.setText("");
        activity.engine1Output = "";
        activity.engine2OutputView.setText("");
        activity.engine2Output = "";

        activity.evalHistory.clear();
        activity.bestMove = "";

        // moveComments runs parallel to the move list. It restarts with one empty entry for the
        // first move-list entry added below, and gets a second one when Black is to move.
        activity.moveComments.clear();
        activity.moveComments.add("");
        activity.scoreWhite = 0;
        activity.scoreBlack = 0;
        activity.scoreDraw = 0;

        activity.pvText1 = "";
        activity.pvText4 = "";
        activity.pvText3 = "";
        activity.pvText2 = "";
        activity.statusLine1 = "";
        activity.statusLine2 = "";
        activity.statusLine3 = "";
        activity.lastEngineLine = "";

        activity.selectedMove = -1;
        activity.selectedVariation = -1;
        activity.gameMode = 1;
        activity.selectedMove = -1;
        activity.selectedVariation = -1;

        activity.variationMoves.clear();
        activity.variationFens.clear();
        activity.variationComments.clear();
        activity.variationStarts.clear();
        activity.capturedPieces.clear();

        activity.engine1Lines.clear();
        activity.engine2Lines.clear();
        activity.engine1Depths.clear();
        activity.engine2Depths.clear();
        activity.engine1Scores.clear();
        activity.engine2Scores.clear();
        activity.pvMoves.clear();
        activity.engine1History.clear();
        activity.engine2History.clear();

        activity.annotationsShown = false;
        activity.clockRunning = false;

        // Move time and each side's clock go back to their configured starting values.
        activity.moveTime = activity.defaultMoveTime;
        activity.whiteTime = activity.whiteTimeInitial;
        activity.blackTime = activity.blackTimeInitial;

        // When the text panel exists but is hidden (GONE), mostrarEscrituraParcial is called. The
        // null check skips this when there is no panel.
        if (activity.panelScroll != null && activity.panelScroll.getVisibility() == View.GONE)
            activity.mostrarEscrituraParcial();

        activity.gameEvals.clear();
        activity.gameDepths.clear();
        activity.gameTimes.clear();
        activity.gameNodes.clear();
        activity.gameList.clear();

        // Cargar el FEN de la posicion seleccionada en la lista
        if (activity.loadFenPosition(activity.fenList.get(which))) {

            // loadFenPosition succeeded. The player names left in gameTags are saved before
            // resetHeader runs. A non-empty saved name is written back afterwards; an empty one
            // takes whatever resetHeader left.
            String white = activity.gameTags.white;
            String black = activity.gameTags.black;
            activity.resetHeader();

            String result;
            // A drawn result "1/2-1/2" is shown with one-half signs as "½-½"; any other result tag
            // is shown as is.
            if (activity.gameTags.result.equals("1/2-1/2"))
                result = "\u00bd-\u00bd";
            else
                result = activity.gameTags.result;

            if (!white.equals(""))
                activity.gameTags.white = white;
            else
                white = activity.gameTags.white;
            // Names for the short title are cut when they reach maxNameLength: with a limit of 10,
            // a 12-letter name keeps its first 9 characters.
            if (activity.gameTags.white.length() >= activity.maxNameLength)
                white = activity.gameTags.white.substring(0, activity.maxNameLength - 1);

            if (!black.equals(""))
                activity.gameTags.black = black;
            else
                black = activity.gameTags.black;
            if (activity.gameTags.black.length() >= activity.maxNameLength)
                black = activity.gameTags.black.substring(0, activity.maxNameLength - 1);

            // The full title uses the complete tag names, and the short title uses the possibly
            // cut ones.
            activity.gamesTitle.setText(" " + activity.gameTags.white + " (" + result + ") " + activity.gameTags.black);
            activity.shortTitleText.setText(" " + white + " (" + result + ") " + black);

            activity.moves.clear();

            // The chosen FEN is stored as the game's FEN tag with SetUp "1", the PGN way of
            // marking a game that does not start from the standard position.
            activity.gameTags.fen = activity.fenList.get(which);
            activity.gameTags.setUp = "1";
            activity.loadedFen = activity.fenList.get(which);

            // The FEN is split on spaces into fields: placement, side to move, castling, en
            // passant, halfmove clock and fullmove number.
            String[] FENTokenizer = activity.loadedFen.split(" ");

            // With six fields, the fullmove number is forced to 1. A four-field FEN such as
            // "8/8/8/8/8/8/8/K6k w - -" gets "0" and "1" appended, and a five-field FEN gets "1";
            // any other count is left as is.
            if (FENTokenizer.length == 6) {
                FENTokenizer[5] = "1";
            } else {
                ArrayList<String> FENTokenizer2 = new ArrayList<>();
                Collections.addAll(FENTokenizer2, FENTokenizer);
                if (FENTokenizer2.size() == 4) {
                    FENTokenizer2.add("0");
                    FENTokenizer2.add("1");
                } else if (FENTokenizer2.size() == 5) {
                    FENTokenizer2.add("1");
                }
                FENTokenizer = new String[FENTokenizer2.size()];
                FENTokenizer2.toArray(FENTokenizer);
            }

            // Rebuilds a string from the array. Arrays.toString gives "[a, b, c]"; removing the
            // commas gives "[a b c]", and cutting the brackets leaves "a b c".
            String vguard0 = Arrays.toString(FENTokenizer).trim().replaceAll(" +", " ");
            String vguard1 = vguard0.replace(",", "");
            String vguard = vguard1.substring(1, vguard1.length() - 1);
            String FENcomplete = vguard.replaceAll(",", " ");

            activity.positionSource = "v";

            // After the padding, any FEN that had four or five fields now has a halfmove field;
            // only a FEN with fewer than four fields falls back to 0.
            if (FENTokenizer.length > 4)
                activity.halfMoveClock = Integer.valueOf(FENTokenizer[4]);
            else
                activity.halfMoveClock = 0;

            activity.currentFen = FENcomplete;
            activity.startFen = FENcomplete;

            activity.fenToBoard();

            if (activity.boardFlipped)
                activity.flipBoard();

            // fenToBoard has filled fenBoard from currentFen; its 8x8 squares are copied one by
            // one into board, which is then handed to the view.
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    activity.board[i][j] = activity.fenBoard[i][j];
                }
            }

            // Marks, legal-move highlights, arrows, the highlight and any selection from the
            // previous game are cleared, and interactionState is reset to 0 before the new pieces
            // are set. invalidate requests a redraw.
            activity.boardView.clearSquareMarks();
            activity.boardView.clearLegalHighlights();
            activity.boardView.clearAnalysisArrows();
            activity.boardView.clearHighlight();
            activity.boardView.resetSelection();
            activity.boardView.interactionState = 0;

            activity.boardView.setBoardPieces(activity.board);
            activity.boardView.invalidate();

            if (activity.boardFlipped)
                activity.flipBoard();

            // The first move-list entry is the bare position, "|" plus the FEN with no move text.
            // When Black is to move, a second "..|" entry and a matching empty comment are added.
            activity.moves.add("|" + activity.currentFen);

            if (FENTokenizer[1].equals("b")) {
                activity.moves.add("..|" + activity.currentFen);
                activity.moveComments.add("");
            }

            // -1 in all four means no from and to squares are recorded.
            activity.fromRow = -1;
            activity.fromCol = -1;
            activity.toRow = -1;
            activity.toCol = -1;

        } else {
            // loadFenPosition rejected the entry, so the dialog is dismissed and a short toast is
            // shown. The state reset done above stays in effect.
            dialog.dismiss();
            Toast.makeText(activity, activity.getString(R.string.rec_fen_no_valido), Toast.LENGTH_SHORT).show();
        }
    }
}
