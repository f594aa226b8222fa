/*
 * Checks that the engines are free and that at least two are chosen, then clears the tournament
 * lists. It starts games directly for two engines, or calls showModeDialog when more are chosen.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class StartTournamentListener implements DialogInterface.OnClickListener {
	final PrincipalActivity activity;

	StartTournamentListener(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any running tournament, analysis or fixed-time search is stopped first; if
		// isEngineReady(12) then fails, a message is shown and the dialog stays open.
		if (this.activity.tournamentRunning || this.activity.analysing || this.activity.fixedTimeMode) {
			this.activity.stopEngines();
			this.activity.engineThinking = false;
			this.activity.fixedTimeMode = false;
			if (!this.activity.isEngineReady(12)) {
				this.activity.showMessage("Motor not ready", true);
				return;
			}
		}
		int engineCount = 0;
		for (int index = 0; index < this.activity.selectedEngines.size(); index++) {
			if (this.activity.selectedEngines.get(index)) {
				engineCount++;
			}
		}
		// Returning early here also leaves the dialog open.
		if (engineCount < 2) {
			this.activity
					.showMessage("Min 2 " + activity.getString(R.string.rec_motores)
					+ "\n" + activity.getString(R.string.rec_ver_app_descripcion), false);
			return;
		}
		this.activity.tournamentGames.clear();
		this.activity.tournamentResults.clear();
		this.activity.collectTournamentEngines();
		if (engineCount == 2) {
			this.activity.tournament.mode = 0;
			this.activity.buildPairings();
			this.activity.startGames();
		} else {
			this.activity.showModeDialog();
		}
		dialog.dismiss();
	}
}
