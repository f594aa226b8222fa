/*
 * Handles the game menu on the shared PrincipalActivity. Item 0 opens JugadasActivity with the
 * shown move text, the tags, the comment and variation layout maps and the display colours, under
 * request code 2100. Item 1 toggles autoplay. Items 2 to 4 first stop autoplay, any engine game
 * with an engine side, any analysis and any hint. Then item 2 shows the game opening, item 3
 * offers the copy choices, and item 4 takes back the last move. The takeback works on moves, a
 * list of "move|FEN" entries, and rebuilds the board, the move text and the result tags from it.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

// AlertDialog.OnClickListener for the game menu: move list, autoplay, engine actions and taking back the last move
final class GameMenuClickListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;

    GameMenuClickListener(PrincipalActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent jugadas_sel = new Intent(activity, JugadasActivity.class);
                jugadas_sel.putExtra("cla_nomFichero", activity.fileName);
                jugadas_sel.putExtra("cla_JugadasTV", activity.shownMovesText);
                activity.addTagExtras(jugadas_sel);
                jugadas_sel.putExtra("cla_Adjudicacion", activity.adjudication);

                // Index of the last entry in moves, e.g. 7 when the list holds 8 entries.
                jugadas_sel.putExtra("cla_iUltJug", activity.moves.size() - 1);
                jugadas_sel.putExtra("cla_TamannoJugadas", activity.movesTextSize);
                // Each pair map is flattened in index order into "key=value" strings, e.g. key 12
                // with value 30 becomes "12=30"; the same is done for the parenthesis and
                // move-number maps below.
                ArrayList<String> key_pairs = new ArrayList<String>();
                for (int i=0;i<activity.bracePairs.size();i++){
                    String keyPair = activity.bracePairs.keyAt(i)+"="+ activity.bracePairs.valueAt(i);
                    key_pairs.add(keyPair);
                }
                jugadas_sel.putStringArrayListExtra("cla_paresLlaves", key_pairs);
                ArrayList<String> key_pairs2 = new ArrayList<String>();
                for (int i=0;i<activity.parenthesisPairs.size();i++){
                    String keyPair = activity.parenthesisPairs.keyAt(i)+"="+ activity.parenthesisPairs.valueAt(i);
                    key_pairs2.add(keyPair);
                }
                jugadas_sel.putStringArrayListExtra("cla_paresParentesis", key_pairs2);
                ArrayList<String> key_pairs3 = new ArrayList<String>();
                for (int i=0;i<activity.moveNumberPairs.size();i++){
                    String keyPair = activity.moveNumberPairs.keyAt(i)+"="+ activity.moveNumberPairs.valueAt(i);
                    key_pairs3.add(keyPair);
                }
                jugadas_sel.putStringArrayListExtra("cla_paresJugadasNum", key_pairs3);
                // Comments are flagged only when comment text exists and showComments is on;
                // variations at the start also need variationsAtStart.
                jugadas_sel.putExtra("cla_MostrarComentarios", !activity.commentsText.equals("")&&activity.showComments);
                jugadas_sel.putExtra("cla_VariantesPrincipio", !activity.commentsText.equals("")&&activity.showComments&&activity.variationsAtStart);
                jugadas_sel.putExtra("cla_colorFondo", activity.backgroundColor);
                jugadas_sel.putExtra("cla_ colorTemasPosElegida", activity.selectedThemeColor);
                jugadas_sel.putExtra("cla_colorJugadas", activity.movesColor);
                jugadas_sel.putExtra("cla_colorNumerosJugadas", activity.moveNumbersColor);
                jugadas_sel.putExtra("cla_colorComentarios", activity.commentsColor);
                jugadas_sel.putExtra("cla_colorVariantes", activity.variationsColor);
                jugadas_sel.putExtra("cla_colorNAGs", activity.nagsColor);
                jugadas_sel.putExtra("cla_indIzq", activity.leftIndex);
                jugadas_sel.putExtra("cla_indDcha", activity.rightIndex);

                // The move list screen returns under request code 2100, apart from the tags code
                // 2000 and the preferences code 1000.
                activity.startActivityForResult(jugadas_sel, 2100);
                break;
            case 1:
                // Toggles autoplay: if it is running it is stopped, otherwise it is started.
                if (activity.autoplayRunning) {activity.stopAutoplay();}
                else activity.startAutoplay();
                break;
            case 2:
                activity.stopAutoplay();
                // An engine game is stopped only if at least one side is engine-driven; both the
                // reply and thinking flags are cleared so no pending engine move is treated as
                // expected.
                if (activity.engineGameActive && (activity.whiteEngineOn||activity.blackEngineOn)) {activity.engineGameActive = false; activity.updateEngineGameState(false); activity.engineReply = false;activity.engineThinking=false; activity.stopEngine();}
                if (activity.analysing) {activity.stopAnalysis(); activity.analysing = false;}
                if (activity.hintActive) {activity.hintActive = false; activity.stopHint();}
                activity.showGameOpening();
                break;
            case 3:
                activity.stopAutoplay();
                if (activity.engineGameActive && (activity.whiteEngineOn||activity.blackEngineOn)) {activity.engineGameActive = false; activity.updateEngineGameState(false); activity.engineReply = false;activity.engineThinking=false; activity.stopEngine();}
                if (activity.analysing) {activity.stopAnalysis(); activity.analysing = false;}
                if (activity.hintActive) {activity.hintActive = false; activity.stopHint();}
                // When the info panel exists but is hidden, its hide handler runs and both lists
                // are emptied before the copy choices are shown.
                if (activity.infoPanel!=null) {if (activity.infoPanel.getVisibility()==View.GONE) {activity.onInfoPanelHidden();activity.infoPanelItems.clear(); activity.infoPanelValues.clear();}}
                activity.showCopyChoice();
                break;
            case 4:
                //Edit moves
                activity.stopAutoplay();
                if (activity.engineGameActive && (activity.whiteEngineOn||activity.blackEngineOn)) {activity.engineGameActive = false; activity.engineReply = false; activity.stopEngine();activity.engineThinking=false; activity.updateEngineGameState(false);}
                if (activity.analysing) {activity.stopAnalysis(); activity.analysing = false;}
                if (activity.hintActive) {activity.hintActive = false; activity.stopHint();}
                // A game that has comment text cannot be taken back; a toast explains this and
                // nothing else changes.
                if (!(activity.commentsText.equals("")))activity.showToast(activity.getString(R.string.rec_no_editar_con_coments), true);
                else if (activity.moves.size()>1 && !activity.moves.get(activity.moves.size()-1).startsWith("..|")){
                    String[] cadena;
                    // When the last entry holds no position, use the one before it
                    if (activity.moves.get(activity.moves.size()-1).split("\\|").length==1) {cadena = activity.moves.get(activity.moves.size() - 2).split("\\|");}
                    else cadena = activity.moves.get(activity.moves.size()-1).split("\\|");
                    //cadena[1]= fen, cadena[0]= move
                    if (cadena[1].equals(activity.currentFen)) {
                        // When game notes are being recorded, a note is added that marks the
                        // takeback.
                        if (activity.gameNotesEnabled && !activity.gameNotesPaused) {
                            activity.addGameNote(activity.getString(R.string.rec_durante_esta_partida)+"\n");
                        }
                        // positionHistory is shortened in step with moves but never below one
                        // entry.
                        if (activity.positionHistory.size()>1) {
                            activity.positionHistory.remove(activity.positionHistory.size()-1);
                        }
                        // Drops the final entry; newLast then points at the new final entry, e.g.
                        // 8 entries become 7 and newLast is 6.
                        int last = activity.moves.size()-1;
                        activity.moves.remove(last);
                        int newLast = last-1;
                        // lastMove and the FEN come from the new final entry, and that FEN becomes
                        // currentFen and is parsed.
                        String lastMove = activity.moves.get(newLast).split("\\|")[0];
                        cadena[1] = activity.moves.get(newLast).split("\\|")[1];
                        activity.currentFen = cadena[1];
                        activity.parseFen();
                        //Copy values (contents) from game start board to present one
                        for (int i = 0; i<8; i++) {
                            for (int j = 0; j< 8; j++) {
                                activity.board[i][j]=activity.startBoard[i][j];
                            }
                        }
                        //recreate all moves list
                        activity.movesText="";
                        String fh1 = "";
                        for (int index = 0; index < activity.moves.size(); index++) {
                            if (!activity.moves.get(index).equals("")) {
                                String[] EndMovei = activity.moves.get(index).split("\\|");
                                if (EndMovei.length<=1||!EndMovei[0].equals("")) {
                                    if (!(index % 2 == 0)) {
                                        int i = index / 2 + 1;
                                        if (EndMovei[0].equals("..")) {
                                            fh1 = fh1 + i + "." + EndMovei[0] + " ";
                                        } else {
                                            fh1 = fh1 + i + "." + EndMovei[0] + " ";
                                        }
                                    } else {
                                        fh1 = fh1 + EndMovei[0] + " ";
                                    }
                                }
                            }
                        }
                        // Back at the first entry, all square marks, arrows and analysis paths are
                        // cleared and the board is redrawn. The loop reads analysisHeadPaths at
                        // each index of analysisLinePaths, so the head list must be at least as
                        // long as the line list.
                        if (newLast==0) {activity.boardView.clearSquareMarks(); activity.boardView.principalArrowPathA.reset(); activity.boardView.principalArrowPathB.reset(); activity.boardView.clearHighlight();
                            if (activity.boardView.analysisLinePaths.size()>0) { for (int i=activity.boardView.analysisLinePaths.size()-1;i>=0;i--) {activity.boardView.analysisHeadPaths.get(i).reset(); activity.boardView.analysisLinePaths.get(i).reset();}}
                            activity.boardView.clearAnalysisArrows();
                            activity.boardView.invalidate();
                        } else
                            activity.MoverAtras(newLast);
                        activity.movesText=fh1;
                        activity.shownMovesText=activity.movesText;
                        // The game reverts to "in progress": the result becomes "*", both
                        // termination tags are emptied, and the result tags are updated to match.
                        activity.adjudication = "*";
                        activity.gameTags.result = "*";
                        activity.terminationTag = ""; activity.gameTags.termination = ""; activity.terminationDetailsTag = ""; activity.gameTags.terminationDetails = "";
                        activity.updateResultTags("", activity.adjudication, "");
                        // In figurine mode the shown text is converted and comments are reapplied.
                        // lastMove's leading piece letter is swapped for a figurine: a White
                        // figurine when the FEN has Black to move, e.g. "Nf3", and a Black one
                        // otherwise.
                        if (activity.figurineNotation) {activity.shownMovesText=activity.toFigurines(activity.shownMovesText);
                            if (!(activity.commentsText.equals("")) && activity.showComments) {activity.applyComments();}
                            if (!lastMove.equals("") && !cadena[1].equals("")) {
                                String at1 = lastMove.charAt(0) + "";
                                if (cadena[1].split(" ")[1].equals("b")) {if (activity.pieceLetters.indexOf(at1)>=0) {String aux=activity.whiteFigurines.get(at1); lastMove = aux + lastMove.substring(1);}
                                } else if (activity.pieceLetters.indexOf(at1)>=0) {String aux=activity.blackFigurines.get(at1);lastMove=aux+lastMove.substring(1);}
                            }
                        }
                        activity.movesView.setText(activity.shownMovesText);
                        activity.refreshMovesView();
                        activity.setMovesText(activity.shownMovesText);
                        // Cursor offset is the shown text length plus lastMove's length plus one,
                        // e.g. 20 + 3 + 1 = 24 for "Nf3".
                        activity.cursorPosition = activity.shownMovesText.length() + lastMove.length() + 1;
                        activity.onLastMove(lastMove);
                        activity.updateDisplay();
                        activity.showPosition(activity.currentFen.split(" ")[0]);
                        // Autosave stores the moves up to newLast.
                        if (activity.autoSaveMoves) {activity.GuardarJugadas(newLast);}
                        // Marks the game as unfinished and records that a move was taken back.
                        activity.gameFinished = false;
                        activity.movesTakenBack=true;
                    }
                }
                break;
            default:
                break;
        }
    }
}
