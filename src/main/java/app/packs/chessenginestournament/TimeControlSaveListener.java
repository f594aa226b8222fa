package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Builds a comma-separated "base,increment,bonus,extra" entry from four text fields and stores it
 * under key.
 */
final class TimeControlSaveListener implements
		DialogInterface.OnClickListener {
	private final EditText baseTimeText;
	private final EditText incrementText;
	private final EditText bonusText;
	private final EditText extraText;
	final PrincipalActivity activity;
	private final String key;

	TimeControlSaveListener(PrincipalActivity activity, EditText baseTimeText,
			EditText incrementText, EditText bonusText, EditText extraText,
			String key) {
		this.activity = activity;
		this.baseTimeText = baseTimeText;
		this.incrementText = incrementText;
		this.bonusText = bonusText;
		this.extraText = extraText;
		this.key = key;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String formattedTime = "";
		// An empty base field becomes 1500, and any value below 1000 is raised to 1000. For
		// example, 800 gives "1000,0,0,0" when the other fields are empty.
		if (baseTimeText.getText().toString().equals("")) {
			formattedTime += "1500";
		} else {
			// Integer.valueOf throws NumberFormatException on non-numeric text and on values
			// beyond int range.
			int baseTime = Integer.valueOf(baseTimeText.getText().toString());
			if (baseTime < 1000) {
				formattedTime += "1000";
			} else {
				formattedTime += String.valueOf(baseTime);
			}
		}
		if (incrementText.getText().toString().equals("")) {
			formattedTime += ",0";
		} else {
			int increment = Integer.valueOf(incrementText.getText().toString());
			formattedTime += "," + String.valueOf(increment);
		}
		if (bonusText.getText().toString().equals("")) {
			formattedTime += ",0";
		} else {
			int bonus = Integer.valueOf(bonusText.getText().toString());
			formattedTime += "," + String.valueOf(bonus);
		}
		if (extraText.getText().toString().equals("")) {
			formattedTime += ",0";
		} else {
			int extra = Integer.valueOf(extraText.getText().toString());
			formattedTime += "," + String.valueOf(extra);
		}
		// Only keys already present are updated, so an unknown key is never added. The refresh
		// below still runs either way.
		if (activity.engineStats.containsKey(key)) {
			activity.engineStats.put(key, formattedTime);
			activity.saveEngineStats();
		}
		activity.showRatings();
	}
}
