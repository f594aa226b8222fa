/*
 * Handles the two-item PGN tags menu. Item 0 refreshes the ply count and then opens
 * EtiquetasActivity with the move text, the current tag values and every save-this-tag flag; the
 * result comes back to the activity under request code 2000. Item 1 hands off to AddMoves, and any
 * other item does nothing.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.content.Intent;

// DialogInterface.OnClickListener for the PGN tags (Edit tags / Add moves) menu
final class EtiquetasMenuListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;

    EtiquetasMenuListener(PrincipalActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                // PlyCount is the number of entries minus one, e.g. 5 entries give "4"; with one
                // entry or none the tag keeps whatever value it already had.
                if (activity.moves.size() > 1) {
                    activity.gameTags.plyCount = String.valueOf(activity.moves.size() - 1);
                }
                Intent etiquetas_sel = new Intent(activity, EtiquetasActivity.class);

                etiquetas_sel.putExtra("cla_JugadasTV", activity.movesText);
                activity.addTagExtras(etiquetas_sel);
                // Pass PGN Tags current values
                etiquetas_sel.putExtra("cla_GrabarEco", activity.saveEco);
                etiquetas_sel.putExtra("cla_GrabarOpening", activity.saveOpening);
                etiquetas_sel.putExtra("cla_GrabarVariation", activity.saveVariation);
                etiquetas_sel.putExtra("cla_GrabarWhiteElo", activity.saveWhiteElo);
                etiquetas_sel.putExtra("cla_GrabarBlackElo", activity.saveBlackElo);
                etiquetas_sel.putExtra("cla_GrabarPlyCount", activity.savePlyCount);
                etiquetas_sel.putExtra("cla_GrabarEventDate", activity.saveEventDate);
                etiquetas_sel.putExtra("cla_GrabarTimeControl", activity.saveTimeControl);
                etiquetas_sel.putExtra("cla_GrabarTermination", activity.saveTermination);
                etiquetas_sel.putExtra("cla_GrabarTerminationDetails", activity.saveTerminationDetails);
                etiquetas_sel.putExtra("cla_GrabarAnnotator", activity.saveAnnotator);
                etiquetas_sel.putExtra("cla_GrabarDevice", activity.saveDevice);
                etiquetas_sel.putExtra("cla_GrabarWhiteType", activity.saveWhiteType);
                etiquetas_sel.putExtra("cla_GrabarBlackType", activity.saveBlackType);
                etiquetas_sel.putExtra("cla_GrabarEventType", activity.saveEventType);
                etiquetas_sel.putExtra("cla_GrabarOtherTags", activity.saveOtherTags);

                // Uses request code 2000, the same code the main menu's tags entry uses, so both
                // paths return through one result code.
                activity.startActivityForResult(etiquetas_sel, 2000);
                break;
            }
            case 1:
                activity.AddMoves();
                break;
            default:
                break;
        }
    }
}
