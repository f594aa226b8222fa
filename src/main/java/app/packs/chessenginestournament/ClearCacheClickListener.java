/*
 * Empties the activity's engine statistics map and saves it, without calling showRatings
 * afterwards.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class ClearCacheClickListener implements
		DialogInterface.OnClickListener {
	final PrincipalActivity activity;

	ClearCacheClickListener(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.engineStats.clear();
		activity.saveEngineStats();
	}
}
