package app.packs.chessenginestournament;

import android.view.View;

/**
 * Calls the activity's setResult() when clicked.
 *
 */
final class ResultClickListener implements View.OnClickListener {
	final EtiquetasActivity activity;

	ResultClickListener(EtiquetasActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) { 
		// Calls the activity's own setResult(), which takes no result code.
		EtiquetasActivity.showResultDialog(activity);
	}
}
