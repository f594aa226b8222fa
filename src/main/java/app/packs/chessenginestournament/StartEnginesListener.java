/*
 * Shows a starting message with an ellipsis in the moves view and marks the engines as starting
 * and not yet started, then calls iniciarMotores.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class StartEnginesListener implements
		DialogInterface.OnClickListener {
	final PrincipalActivity activity;

	StartEnginesListener(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.movesView.setText(activity.getString(R.string.rec_iniciando_motores)
				+ "\u2026");
		activity.enginesStarting = true;
		activity.enginesStarted = false;
		activity.iniciarMotores();
	}
}
