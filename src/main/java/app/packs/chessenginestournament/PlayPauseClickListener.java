/*
 * Handler for a single toggle button: when enginesOn is set it calls stopEngines, otherwise
 * iniciarMotores. The action depends only on enginesOn at the moment of the click.
 */
package app.packs.chessenginestournament;

import android.view.View;

/**
 * Alterna entre iniciarMotores() y apagarMotores() segun el estado actual.
 */
final class PlayPauseClickListener implements View.OnClickListener {

    final PrincipalActivity activity;

    PlayPauseClickListener(PrincipalActivity pa) {
        activity = pa;
    }

    @Override
    public void onClick(View view) {
        if (activity.enginesOn)
            activity.stopEngines();
        else
            activity.iniciarMotores();
    }
}
