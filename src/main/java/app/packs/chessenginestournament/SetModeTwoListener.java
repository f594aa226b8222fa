/*
 * Sets the tournament mode to 2, then builds pairings and starts games, the same sequence
 * StartTournamentListener uses with mode 0.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class SetModeTwoListener implements DialogInterface.OnClickListener {
	final PrincipalActivity activity;

	SetModeTwoListener(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.tournament.mode = 2;
		activity.buildPairings();
		activity.startGames();
		dialog.dismiss();
	}
}
