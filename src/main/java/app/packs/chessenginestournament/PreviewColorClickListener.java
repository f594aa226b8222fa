/*
 * Makes a fixed colour the activity's current colour and paints the current colour button with it,
 * choosing readable text.
 */
package app.packs.chessenginestournament;

import android.graphics.Color;
import android.view.View;

/**
 * Applies a fixed color to the current color button.
 */
final class PreviewColorClickListener implements View.OnClickListener {
	private final int color;
	final ColoresActivity activity;

	PreviewColorClickListener(ColoresActivity activity, int color) {
		super();
		this.activity = activity;
		this.color = color;
	}

	@Override
	public final void onClick(View v) {
		activity.currentArgb = color;
		activity.currentColorButton.setBackgroundColor(color);
		// Black text above a luminance of 100 from ColoresActivity.luminance and white text
		// otherwise, so the label contrasts with the background.
		if (ColoresActivity.luminance(color) > 100) {
			activity.currentColorButton.setTextColor(Color.BLACK);
		} else {
			activity.currentColorButton.setTextColor(Color.WHITE);
		}
	}
}
