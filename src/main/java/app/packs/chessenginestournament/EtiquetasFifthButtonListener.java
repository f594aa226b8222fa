package app.packs.chessenginestournament;

import android.view.View;

/**
 * Forwards the click to onFifthButtonClick of the activity.
 */
final class EtiquetasFifthButtonListener implements View.OnClickListener
{
	final EtiquetasActivity activity;

	EtiquetasFifthButtonListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		EtiquetasActivity.showSetUpDialog(this.activity);
	}
}
