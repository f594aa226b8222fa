/*
 * View click handler that hands the stored activity to the activity's static Termination dialog
 * helper. Nothing is done with the clicked view.
 */
package app.packs.chessenginestournament;

import android.view.View;

/**
 * Opens the activity's Termination choices.
 */
final class EtiquetasFirstButtonListener implements View.OnClickListener
{
	final EtiquetasActivity activity;

	EtiquetasFirstButtonListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		EtiquetasActivity.showTerminationDialog(this.activity);
	}
}
