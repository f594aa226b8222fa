/*
 * Caches a list row's text and icon views so that a recycled row skips the view lookups.
 */
package app.packs.chessenginestournament;

import android.widget.ImageView;
import android.widget.TextView;

final class FileItemHolder
{
	TextView text;
	ImageView icon;
}
