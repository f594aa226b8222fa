/*
 * Button handler that closes the dialog, sets settingsApplied to false, stops any running analysis
 * and marks it interrupted, then runs GameListLoadTask. It matches TournamentSettingsOkListener
 * except that no dialog fields are read.
 */
package app.packs.chessenginestournament;

import android.app.Dialog;
import android.view.View;

/**
 * Lanza la carga sin aplicar la configuracion del dialogo.
 */
final class StartWithoutSettingsListener implements View.OnClickListener {

    final PrincipalActivity activity;
    private final Dialog    dialog;

    StartWithoutSettingsListener(PrincipalActivity pa, Dialog dlg) {
        activity = pa;
        dialog   = dlg;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        activity.settingsApplied = false;

        if (activity.analysing) {
            activity.stopAnalysis();
            activity.analysisInterrupted = true;
        }

        // Lanzar carga sin configuracion
        new GameListLoadTask(activity).execute();
    }
}
