package app.packs.chessenginestournament;

import android.view.View;
import android.widget.TextView;

/**
 * Cache views so there’s no need to perform expensive findViewById() calls.
 */
final class ColorListViewHolder {
	/**
	 * The holder is stored as the row's tag, and its fields are filled once when the row is
	 * inflated.
	 */
	TextView titleView;
	TextView summaryView;
	View colorSwatchView;
}
