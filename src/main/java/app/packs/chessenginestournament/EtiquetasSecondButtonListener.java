package app.packs.chessenginestournament;

import android.view.View;

/**
 * Forwards the click to onSecondButtonClick of the activity.
 */
final class EtiquetasSecondButtonListener implements View.OnClickListener
{
	final EtiquetasActivity activity;

	EtiquetasSecondButtonListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		EtiquetasActivity.showWhiteTypeDialog(this.activity);
	}
}
