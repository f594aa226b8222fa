/*
 * View click handler that delegates to a static helper on the tag activity. It passes the activity
 * in because the helper is static.
 */
package app.packs.chessenginestournament;

import android.view.View;

/**
 * Opens the activity's SetUp choices.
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
