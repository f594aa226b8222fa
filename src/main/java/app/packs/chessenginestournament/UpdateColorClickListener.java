package app.packs.chessenginestournament;

import android.graphics.Color;
import android.view.View;

/**
 * This is for the entries that allow the user to type in the color number.
 */
final class UpdateColorClickListener implements View.OnClickListener {
	final ColoresActivity activity;

	UpdateColorClickListener(ColoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only exactly six hex digits (spaces around them aside) are accepted, read as RRGGBB pairs,
		// so "1A2B3C" gives red 26, green 43, blue 60. Any other text leaves the color unchanged.
		if (activity.customColorInput.getText().toString().trim().matches("[0-9a-fA-F]{6}")) {
			final String redStr = "0x"
					+ activity.customColorInput.getText().toString().trim()
					.substring(0, 2);
			final String greenStr = "0x"
					+ activity.customColorInput.getText().toString().trim()
					.substring(2, 4);
			final String blueStr = "0x"
					+ activity.customColorInput.getText().toString().trim()
					.substring(4, 6);

			final String alphaStr = "0xFF"; // Always fully opaque for user-entered values.

			int alpha = Integer.decode(alphaStr).intValue();
			int red = Integer.decode(redStr).intValue();
			int green = Integer.decode(greenStr).intValue();
			int blue = Integer.decode(blueStr).intValue();

			activity.currentArgb = Color.argb(alpha, red, green, blue);
			activity.currentColorButton.setBackgroundColor(activity.currentArgb);
		}
	}
}
