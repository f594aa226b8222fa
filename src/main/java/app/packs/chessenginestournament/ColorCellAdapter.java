package app.packs.chessenginestournament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Provides customized items for the ListView.
 *
 */
public final class ColorCellAdapter extends BaseAdapter {
	Context context;
	ArrayList cells;

	/**
	 * Constructor that takes in a Context object and an ArrayList of CellOption
	 * objects.
	 *
	 * @param context
	 * @param cells
	 */
	public ColorCellAdapter(Context context, ArrayList cells) {
		this.context = context;
		this.cells = cells;
	}

	//------------------------------------------------------------------------------
	// BaseAdapter
	//------------------------------------------------------------------------------
	@Override
	public final int getCount() {
		return cells.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position rather than the CellOption.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates the row layout and populates the ImageView and TextView
	 * objects that are defined in it from the CellOption at the given position.
	 *
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ColorOptionViewHolder holder;

		if (convertView == null) {
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row, which the ListView does itself.
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.fila_colores_casillas, parent, false);
			holder = new ColorOptionViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.id_imgColorCasilla);
			holder.labelView = (TextView) convertView.findViewById(R.id.id_tvNomColorCasilla);	
			holder.checkView = (ImageView) convertView.findViewById(R.id.id_imgrbColorCasilla);
			convertView.setTag(holder);
		}
		else {	   
			holder = (ColorOptionViewHolder) convertView.getTag();
		}

		// Every element must be a CellOption.
		holder.iconView.setImageResource(((CellOption) cells.get(position)).iconId);
		holder.labelView.setText(((CellOption) cells.get(position)).label);
		
		// Both branches set the image, so a recycled row never keeps the previous row's radio
		// state.
		if (!((CellOption) cells.get(position)).flag) {
			holder.checkView.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
		}
		else {
			holder.checkView.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
		}
		return convertView;
	}
}
