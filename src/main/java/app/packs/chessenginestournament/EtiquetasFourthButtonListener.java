package app.packs.chessenginestournament;

import android.view.View;

/**
 * Forwards the click to onFourthButtonClick of the activity.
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
