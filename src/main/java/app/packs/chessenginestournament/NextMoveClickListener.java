/*
 * Click handler for advancing play. In tournament mode it works out which two engines should play
 * the current game from the pairing list and game number, and compares them with the active
 * engines. If they differ, it shows a starting message and starts the tournament engines 20 ms
 * later. Otherwise it continues play. The continuation is posted after 20 ms when autoplay is on
 * and no best move is stored, and runs at once otherwise.
 */
package app.packs.chessenginestournament;

import android.os.Handler;
import android.view.View;

/**
 * En modo torneo, si los motores cargados no son los del emparejamiento
 * actual, los inicia; si no, continua la partida.
 */
final class NextMoveClickListener implements View.OnClickListener {

    final PrincipalActivity activity;

    NextMoveClickListener(PrincipalActivity pa) {
        activity = pa;
    }

    @Override
    public void onClick(View v) {

        // En modo torneo: comprobar si los motores cargados son los del emparejamiento actual
        boolean samePairing = false;

        if (activity.tournamentMode) {
            // With fewer than two tournament engines, the click stops here with a message.
            if (activity.tournamentEngines.size() < 2) {
                activity.showMessage("Min 2 Motores", true);
                return;
            }
            // gameNumber counts from 1. At 0 no pairing is checked, so samePairing stays false and
            // the engines are started.
            if (activity.gameNumber > 0) {
                String[] engines = null;
                boolean swapped = false;
                if (activity.tournament.autoPlay && activity.tournament.mode == 4) {
                    // Mode 4 with autoplay uses game n with pairing n - 1 when colors are not
                    // swapped, or in an odd round of the last cycle. Otherwise each pairing plays
                    // twice: games 3 and 4 both use index (n+1)/2 - 1 = 1, and the even game 4 has
                    // colors reversed.
                    boolean directPairing = !activity.tournament.swapColors
                            || (activity.roundIndex % 2 != 0 && activity.currentCycle == activity.totalCycles);
                    if (directPairing) {
                        engines = activity.pairings.get(activity.gameNumber - 1).split("\\|");
                    } else {
                        engines = activity.pairings.get((activity.gameNumber + 1) / 2 - 1).split("\\|");
                        swapped = activity.gameNumber % 2 == 0;
                    }
                } else if (activity.gameNumber <= activity.pairings.size() * 2) {
                    engines = activity.pairings.get((activity.gameNumber + 1) / 2 - 1).split("\\|");
                    swapped = activity.gameNumber % 2 == 0;
                }
                if (engines != null) {
                    // Each pairing entry is "first|second"; the first plays white unless swapped.
                    String white = swapped ? engines[1] : engines[0];
                    String black = swapped ? engines[0] : engines[1];
                    samePairing = activity.firstActiveEngine.equals(white)
                            && activity.secondActiveEngine.equals(black);
                }
            }
        }

        if (activity.tournamentMode && !samePairing) {
            activity.movesView.setText(activity.getString(R.string.rec_iniciando_motores) + "\u2026");
            activity.engineLines.clear();
            activity.showProgress(true);
            // The engine start runs 20 ms after this click returns, after the message and progress
            // indicator have been set.
            new Handler().postDelayed(new DelayedEngineInitRunnable(this), 20);
        } else if (activity.tournament.autoPlay && activity.bestMove.equals("")) {
            activity.showProgress(true);
            new Handler().postDelayed(new DelayedNextRunnable(this), 20);
        } else {
            activity.continuePlay();
        }
    }
}
