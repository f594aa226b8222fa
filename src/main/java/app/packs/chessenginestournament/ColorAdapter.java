/*
 * Shows a list of colour entries as rows with a title beside a coloured swatch. Every element of
 * items must be a String of "|"-separated fields: field 1 is the title, and field 2 holds the
 * colour as four hex pairs from index 2 on, in the order alpha, red, green, blue. Rows are reused
 * through a ColorListViewHolder kept in each row's tag.
 */
package app.packs.chessenginestournament;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter that binds colors
 *
 */
final class ColorAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list, and getView casts each element to String.
	 */
	ArrayList items;

	// Constructor
	public ColorAdapter(Context c, ArrayList a) {
		items = a;
		inflater = LayoutInflater.from(c);
	}

	//------------------------------------------------------------------------------
	// BaseAdapter
	//------------------------------------------------------------------------------
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the element at that position.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ColorListViewHolder holder;
		// A row is inflated only when there is none to reuse, and its holder saves later view
		// lookups.
		if (convertView == null) { 
			convertView = inflater.inflate(R.layout.list_item_colores, null);
			holder = new ColorListViewHolder();
			holder.colorSwatchView = convertView.findViewById(R.id.id_viewColor);
			holder.titleView = (TextView) convertView.findViewById(R.id.id_tvTitulo);
			holder.summaryView = (TextView) convertView.findViewById(R.id.id_tvResumen);	
			convertView.setTag(holder);
		} else {
			holder = (ColorListViewHolder) convertView.getTag();
		}
		String colorValue[] = ((String)items.get(position)).split("\\|");
		holder.titleView.setText(colorValue[1]);
		// Cleared on every bind so that a reused row shows no leftover summary.
		holder.summaryView.setText("");
		// Example: a field 2 whose characters from index 2 read 80FF0000 gives alpha 128, red 255,
		// green 0 and blue 0. A field shorter than 10 characters, or an entry with fewer than
		// three fields, throws.
		final String alphaStr = "0x" + colorValue[2].substring(2, 4);
		final String redStr = "0x" + colorValue[2].substring(4, 6);
		final String greenStr = "0x" + colorValue[2].substring(6, 8);
		final String blueStr = "0x" + colorValue[2].substring(8, 10);

		int alpha = Integer.decode(alphaStr).intValue();
		int red = Integer.decode(redStr).intValue();
		int green = Integer.decode(greenStr).intValue();
		int blue = Integer.decode(blueStr).intValue();

		holder.colorSwatchView.setBackgroundColor(Color.argb(alpha, red, green, blue));
		return convertView;
	}
}
