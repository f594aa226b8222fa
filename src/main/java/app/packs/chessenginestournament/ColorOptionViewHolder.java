package app.packs.chessenginestournament;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cache views so there’s no need to perform expensive findViewById() calls.
 */
final class ColorOptionViewHolder {
	/**
	 * The holder is stored as the row's tag and filled once per inflated row.
	 */
	ImageView iconView;
	TextView labelView;
	ImageView checkView;
}
