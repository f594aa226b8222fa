/*
 * Overwrites every stored engine entry with "1500,0,0,0", keeping all keys, then saves the map and
 * calls showRatings.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

import java.util.Map;

final class ResetTimesClickListener implements
		DialogInterface.OnClickListener {
	final PrincipalActivity activity;

	ResetTimesClickListener(PrincipalActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		for (Map.Entry<String, String> entry : activity.engineStats.entrySet()) {
			// Only values are replaced during the loop; no key is added or removed.
			activity.engineStats.put(entry.getKey(), "1500,0,0,0");
		}
		activity.saveEngineStats();
		activity.showRatings();
	}
}
