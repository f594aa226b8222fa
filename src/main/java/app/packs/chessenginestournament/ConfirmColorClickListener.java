package app.packs.chessenginestournament;

import android.content.DialogInterface;

/**
 * Saves the current color when the dialog button is clicked.
 */
final class ConfirmColorClickListener implements DialogInterface.OnClickListener {
	final ColoresActivity activity;

	ConfirmColorClickListener(ColoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Saves whatever currentArgb holds at click time, as set by the color listeners.
		activity.saveColor(activity.currentArgb);
	}
}
