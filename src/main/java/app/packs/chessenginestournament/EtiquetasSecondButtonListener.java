/*
 * View click handler that forwards to the activity's static WhiteType dialog helper, passing the
 * activity it was built with.
 */
package app.packs.chessenginestournament;

import android.view.View;

/**
 * Opens the activity's WhiteType choices.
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
