package app.packs.chessenginestournament;

import android.view.View;

/**
 * Forwards the click to onFirstButtonClick of the activity.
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
