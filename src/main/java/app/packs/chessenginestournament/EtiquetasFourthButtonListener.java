/*
 * View click handler that passes its activity to a static dialog helper. The clicked view itself
 * is ignored.
 */
package app.packs.chessenginestournament;

import android.view.View;

/**
 * Opens the activity's EventType choices.
 */
final class EtiquetasFourthButtonListener implements View.OnClickListener
{
	final EtiquetasActivity activity;

	EtiquetasFourthButtonListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		EtiquetasActivity.showEventTypeDialog(this.activity);
	}
}
