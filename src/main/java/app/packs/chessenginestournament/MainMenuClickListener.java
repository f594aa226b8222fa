/*
 * Routes the 14 items of the main menu on the shared PrincipalActivity. Most items call one
 * activity method. Item 1 opens the tags screen with the same extras and request code 2000 as the
 * tags menu. Item 11 opens preferences under request code 1000. Item 13 builds the help dialog,
 * whose buttons get listeners that hold this object so they can reach the activity. Any other
 * index does nothing.
 */
package app.packs.chessenginestournament;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

// AlertDialog.OnClickListener for the main application menu
final class MainMenuClickListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;

    MainMenuClickListener(PrincipalActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.showBookMenu();
                break;
            case 1:
                // PlyCount is the number of entries minus one, e.g. 9 entries give "8"; with one
                // entry or none the tag is left as it was.
                if (activity.moves.size() > 1) {
                    activity.gameTags.plyCount = String.valueOf(activity.moves.size() - 1);
                }
                Intent etiquetas_sel = new Intent(activity, EtiquetasActivity.class);
                etiquetas_sel.putExtra("cla_JugadasTV", activity.movesText);
                activity.addTagExtras(etiquetas_sel);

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
                // Uses the same request code 2000 as the tags menu, so both paths return through
                // one result code.
                activity.startActivityForResult(etiquetas_sel, 2000);
                break;
            case 2:
                activity.showBoardOptions();
                break;
            case 3:
                activity.showFileMenu();
                break;
            case 4:
                activity.showAbout();
                break;
            case 5:
                activity.startBoardEditor();
                break;
            case 6:
                activity.confirmNewGame();
                break;
            case 7:
                // Toggles autoplay: it stops autoplay if it is running and starts it otherwise.
                if (activity.autoplayRunning) {activity.stopAutoplay();}
                else activity.startAutoplay();
                break;
            case 8:
                activity.showEnginesMenu();
                break;
            case 9:
                // Autoplay is stopped before the game mode is chosen, so a running tick does not
                // continue in the new mode.
                activity.stopAutoplay();
                activity.chooseGameMode();
                break;
            case 10:
                activity.openTournaments();
                break;
            case 11:
                // Call up the Preferences activity
                Intent startPreferencesActivity = new Intent().setClass(activity, PreferenciasActivity.class);
                // Preferences return through request code 1000.
                activity.startActivityForResult(startPreferencesActivity, 1000);
                break;
            case 12:
                activity.openEcoBrowser();
                break;
            case 13: {
                // Help dialog with title and message
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                // The title is the app name followed by " v" and the version string.
                alert.setTitle(activity.getString(R.string.app_name) +" v"+activity.getString(R.string.version_name));
                alert.setMessage(activity.getText(R.string.rec_ayuda_texto));
                alert.setPositiveButton(activity.getString(R.string.rec_aceptar), new DismissClickListener2(this));
                // The copy button places the same help text on the clipboard, and the accept
                // button only closes the dialog.
                alert.setNeutralButton(activity.getString(R.string.rec_copiar), new CopyHelpClickListener(this));
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
                break;
            }
            default:
                break;
        }
    }
}
