/*
 * Clears the tournament's player name to an empty string; this handler does not dismiss the dialog
 * itself.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class ClearPlayerNameListener implements DialogInterface.OnClickListener {
	final PrincipalActivity activity;

	ClearPlayerNameListener(PrincipalActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.tournament.playerName = "";
	}
}
