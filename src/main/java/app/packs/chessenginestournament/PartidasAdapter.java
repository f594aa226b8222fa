/*
 * List adapter that shows each game string as a row of four text views, highlighting the row whose
 * position equals the shared selectedIndex. Each entry must be a String of at least three
 * newline-separated lines whose first line contains a space: text before that space becomes the
 * position label, the rest of the first line and the next two lines fill the other fields. Rows
 * created here store their holder in the view tag, and recycled rows fetch it back from there.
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

public final class PartidasAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    ArrayList partidas;
    /**
     * Static, so every adapter instance shares the highlighted row and setSelectedIndex can change
     * it without a reference to an adapter.
     */
    static int selectedIndex;

    public PartidasAdapter(Context context, ArrayList list, int selectedIndex) {
        partidas = list;
        PartidasAdapter.selectedIndex = selectedIndex;
        inflater = LayoutInflater.from(context);
    }

    public static void setSelectedIndex(int newSelectedVal) {
        selectedIndex = newSelectedVal;
    }

    @Override
    public final int getCount() {
        return partidas.size();
    }

    @Override
    public final Object getItem(int pos) {
        // Returns the position itself rather than the stored string.
        return pos;
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View inView, ViewGroup parent) {
        PartidaViewHolder rowHolder = null;
        View rowView;
        if (inView == null) {
            rowView = inflater.inflate(R.layout.list_item_partidas,
                    null);

            rowHolder = new PartidaViewHolder(this);

            rowHolder.posicion = (TextView) rowView
                    .findViewById(R.id.id_tvPosicion);

            rowHolder.linea1 = (TextView) rowView
                    .findViewById(R.id.id_tv1linea);

            rowHolder.linea2 = (TextView) rowView
                    .findViewById(R.id.id_tv2linea);

            rowHolder.linea3 = (TextView) rowView
                    .findViewById(R.id.id_tv3linea);

            rowView.setTag(rowHolder);
        } else {
            rowView = inView;
            rowHolder = (PartidaViewHolder) rowView.getTag();
        }


        if (pos == selectedIndex) {
            rowHolder.posicion.setBackgroundColor(Color.argb(255, 165, 200, 240));
        } else {
            rowHolder.posicion.setBackgroundColor(Color.DKGRAY);
        }

        // E.g. a first line "12 text" has its space at 2, giving label "12" and first line " text"
        // with its leading space kept.
        int posParenthesis = ((String) partidas.get(pos)).split("\n")[0].indexOf(" ");
        rowHolder.posicion.setText(((String) partidas.get(pos)).split("\n")[0]
                .substring(0, posParenthesis));
        rowHolder.linea1.setText(((String) partidas.get(pos)).split("\n")[0]
                .substring(posParenthesis));
        rowHolder.linea2.setText(((String) partidas.get(pos)).split("\n")[1]);
        rowHolder.linea3.setText(((String) partidas.get(pos)).split("\n")[2]);

        return rowView;
    }


}
