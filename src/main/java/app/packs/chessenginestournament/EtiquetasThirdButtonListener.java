/*
 * View click handler that opens a dialog through a static helper on the tag activity. The activity
 * reference is stored at construction.
 */
package app.packs.chessenginestournament;

import android.view.View;

/**
 * Opens the activity's BlackType choices.
 */
final class EtiquetasThirdButtonListener implements View.OnClickListener
{
	final EtiquetasActivity activity;

	EtiquetasThirdButtonListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		EtiquetasActivity.showBlackTypeDialog(this.activity);
	}
}
