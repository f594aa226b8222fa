/*
 * Detects horizontal flings on the activity's view. A leftward fling sends the current game
 * notation, tag extras, move indices, display flags and colours to JugadasActivity with request
 * code 2100. Rightward flings are consumed and do nothing.
 */
package app.packs.chessenginestournament;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;

final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
    final PrincipalActivity activity;

    SwipeListener(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float deltaX = e2.getX() - e1.getX();
        float deltaY = e2.getY() - e1.getY();
        // The fling must be mainly horizontal and exceed 100 px of travel and 100 px/s of speed.
        // For example, dx −150, dy 40 and vx −300 qualifies.
        if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > 100 && Math.abs(velocityX) > 100) {
            if (deltaX > 0) {
                return true;
            }
            // When notation is locked, the leftward fling is still consumed but opens nothing.
            if (!activity.notationLocked) {
                final Intent intent = new Intent(activity, JugadasActivity.class);
                intent.putExtra("cla_nomFichero", activity.fileName);
                intent.putExtra("cla_JugadasTV", activity.movesText);
                activity.addTagExtras(intent);
                intent.putExtra("cla_Adjudicacion", activity.adjudication);
                // Index of the last move, which is −1 when no moves exist.
                intent.putExtra("cla_iUltJug", activity.moves.size() - 1);
                intent.putExtra("cla_TamannoJugadas", activity.movesTextSize);
                // Each sparse-array pair is flattened to a "key=value" string, for example "5=17",
                // because it is passed as a string list.
                ArrayList<String> lista = new ArrayList<>();
                for (int j = 0; j < activity.bracePairs.size(); j++) {
                    lista.add(String.valueOf(activity.bracePairs.keyAt(j)) + "=" + String.valueOf(activity.bracePairs.valueAt(j)));
                }
                intent.putStringArrayListExtra("cla_paresLlaves", lista);
                lista = new ArrayList<>();
                for (int j = 0; j < activity.parenthesisPairs.size(); j++) {
                    lista.add(String.valueOf(activity.parenthesisPairs.keyAt(j)) + "=" + String.valueOf(activity.parenthesisPairs.valueAt(j)));
                }
                intent.putStringArrayListExtra("cla_paresParentesis", lista);
                lista = new ArrayList<>();
                for (int j = 0; j < activity.moveNumberPairs.size(); j++) {
                    lista.add(String.valueOf(activity.moveNumberPairs.keyAt(j)) + "=" + String.valueOf(activity.moveNumberPairs.valueAt(j)));
                }
                intent.putStringArrayListExtra("cla_paresJugadasNum", lista);
                // Comments are flagged on only when the comment text is non-empty and showComments
                // is set.
                intent.putExtra("cla_MostrarComentarios", (activity.commentsText.equals("") || !activity.showComments) ? false : true);
                // Also requires variationsAtStart on top of the comment conditions.
                intent.putExtra("cla_VariantesPrincipio", (activity.commentsText.equals("") || !activity.showComments || !activity.variationsAtStart) ? false : true);
                intent.putExtra("cla_indIzq", activity.leftIndex);
                intent.putExtra("cla_indDcha", activity.rightIndex);
                intent.putExtra("cla_colorFondo", activity.backgroundColor);
                intent.putExtra("cla_ colorTemasPosElegida", activity.selectedThemeColor);
                intent.putExtra("cla_colorJugadas", activity.movesColor);
                intent.putExtra("cla_colorNumerosJugadas", activity.moveNumbersColor);
                intent.putExtra("cla_colorComentarios", activity.commentsColor);
                intent.putExtra("cla_colorVariantes", activity.variationsColor);
                intent.putExtra("cla_colorNAGs", activity.nagsColor);
                activity.startActivityForResult(intent, 2100);
                return true;
            }
            return true;
        }
        // Returning false leaves gestures that are not horizontal flings to other handlers.
        return false;
    }
}
