/*
 * Supplies list rows for the explorer, one row per name in files. Each row shows the name with a
 * folder or file icon, chosen by checking that name inside the explorer's shared current
 * directory.
 */
package app.packs.chessenginestournament;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public final class FileListAdapter extends BaseAdapter {

	/**
	 * Raw list of names. Each element is cast to String when its row is drawn.
	 */
	ArrayList files;
	private Bitmap carpeta;
	private Bitmap fichero;

	private LayoutInflater inflater;

	public FileListAdapter(final Context context, final ArrayList files) {
		this.files = files;
		this.inflater = LayoutInflater.from(context);
		// Both icons are decoded once here and shared by every row.
		this.carpeta = BitmapFactory.decodeResource(context.getResources(), R.drawable.carpeta_azul_trans_144);
		this.fichero = BitmapFactory.decodeResource(context.getResources(), R.drawable.fichero_azul_trans2_144);
	}

	public final int getCount() {
		return this.files.size();
	}

	/**
	 * Returns the position itself, not the name, so callers must look the name up in files.
	 */
	public final Object getItem(final int position) {
		return position;
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, View convertView, final ViewGroup parent) {
		FileItemHolder holder;
		// A new row is inflated and its views are cached in a holder stored as the row's tag. A
		// recycled row reuses that holder.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item_icon_text, null);
			holder = new FileItemHolder();
			holder.text = (TextView)convertView.findViewById(R.id.text);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}
		else {
			holder = (FileItemHolder)convertView.getTag();
		}
		holder.text.setText((CharSequence)this.files.get(position));
		// Reads the static currentDir, so it must point at the folder the names came from whenever
		// rows are drawn.
		final File sel = new File(ExplorerActivity.currentDir, (String)this.files.get(position));
		if (sel.isDirectory()) {
			holder.icon.setImageBitmap(this.carpeta);
		}
		else {
			holder.icon.setImageBitmap(this.fichero);
		}
		return convertView;
	}
}
