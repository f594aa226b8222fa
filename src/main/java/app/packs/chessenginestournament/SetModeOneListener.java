/*
 * Sets the tournament mode to 1, then builds the pairings and starts the games before closing the
 * dialog.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class SetModeOneListener implements
		DialogInterface.OnClickListener {
	final PrincipalActivity activity;

	SetModeOneListener(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.tournament.mode = 1;
		activity.buildPairings();
		activity.startGames();
		dialog.dismiss();
	}
}
