/*
 * Opens the activity's result choice dialog whenever the view is clicked.
 */
package app.packs.chessenginestournament;

import android.view.View;

/**
 * Opens the activity's Result choices when clicked.
 *
 */
final class ResultClickListener implements View.OnClickListener {
	final EtiquetasActivity activity;

	ResultClickListener(EtiquetasActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) { 
		// Static helper, so the activity is passed in explicitly.
		EtiquetasActivity.showResultDialog(activity);
	}
}
