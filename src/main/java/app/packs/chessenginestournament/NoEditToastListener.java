/*
 * Click handler that shows a short fixed "No Edit" toast on the tag activity. The clicked view is
 * left unchanged.
 */
package app.packs.chessenginestournament;

import android.view.View;
import android.widget.Toast;

final class NoEditToastListener implements View.OnClickListener
{
	final EtiquetasActivity activity;

	NoEditToastListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		Toast.makeText(this.activity, "No Edit", Toast.LENGTH_SHORT).show();
	}
}
