/*
 * Sets the activity's current colour to a fixed value and shows it on the current colour button,
 * with text that stays readable.
 */
package app.packs.chessenginestournament;

import android.graphics.Color;
import android.view.View;

/**
 * Applies a fixed color to the current color button.
 */
final class DefaultColorClickListener implements View.OnClickListener {
	private final int color;
	final ColoresActivity activity;

	DefaultColorClickListener(ColoresActivity activity, int color) {
		super();
		this.activity = activity;
		this.color = color;
	}

	@Override
	public final void onClick(View v) {
		activity.currentArgb = color;
		activity.currentColorButton.setBackgroundColor(color);
		// Text is black when ColoresActivity.luminance rates the colour above 100 and white
		// otherwise, so it contrasts with the background.
		if (ColoresActivity.luminance(color) > 100) {
			activity.currentColorButton.setTextColor(Color.BLACK);
		} else {
			activity.currentColorButton.setTextColor(Color.WHITE);
		}

	}
}
