/*
 * Save handler for the rating editor: it writes the built entry only over a key that already
 * exists, saving the map, and calls showRatings in every case.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Builds a comma-separated "elo,wins,draws,losses" entry from four text fields and stores it
 * under key.
 */
final class TimeControlSaveListener implements
		DialogInterface.OnClickListener {
	private final EditText eloText;
	private final EditText winsText;
	private final EditText drawsText;
	private final EditText lossesText;
	final PrincipalActivity activity;
	/**
	 * Key of the engineStats entry that the four fields edit.
	 */
	private final String key;

	TimeControlSaveListener(PrincipalActivity activity, EditText eloText,
			EditText winsText, EditText drawsText, EditText lossesText,
			String key) {
		this.activity = activity;
		this.eloText = eloText;
		this.winsText = winsText;
		this.drawsText = drawsText;
		this.lossesText = lossesText;
		this.key = key;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String entry = "";
		// An empty rating field becomes 1500, and any value below 1000 is raised to 1000. For
		// example, 800 gives "1000,0,0,0" when the other fields are empty.
		if (eloText.getText().toString().equals("")) {
			entry += "1500";
		} else {
			// Any non-numeric text, including spaces, makes Integer.valueOf throw
			// NumberFormatException, and then nothing is stored.
			int elo = Integer.valueOf(eloText.getText().toString());
			if (elo < 1000) {
				entry += "1000";
			} else {
				entry += String.valueOf(elo);
			}
		}
		// The other three fields default to 0 when empty and are kept as typed otherwise; "1650",
		// "3", "" and "1" give "1650,3,0,1".
		if (winsText.getText().toString().equals("")) {
			entry += ",0";
		} else {
			int wins = Integer.valueOf(winsText.getText().toString());
			entry += "," + String.valueOf(wins);
		}
		if (drawsText.getText().toString().equals("")) {
			entry += ",0";
		} else {
			int draws = Integer.valueOf(drawsText.getText().toString());
			entry += "," + String.valueOf(draws);
		}
		if (lossesText.getText().toString().equals("")) {
			entry += ",0";
		} else {
			int losses = Integer.valueOf(lossesText.getText().toString());
			entry += "," + String.valueOf(losses);
		}
		// An unknown key is not added here, although showRatings still runs.
		if (activity.engineStats.containsKey(key)) {
			activity.engineStats.put(key, entry);
			activity.saveEngineStats();
		}
		activity.showRatings();
	}
}
