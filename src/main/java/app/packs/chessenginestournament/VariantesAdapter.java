/*
 * List adapter showing each variant string as a check icon and a label. An entry is "label|flag":
 * a flag of "1" shows the checked image, anything else the unchecked one, and the start of the
 * label, up to just before its first space, is drawn yellow. Each bind attaches a new
 * ToggleItemClickListener for that position to the icon, replacing the one set when the row was
 * last shown.
 */
package app.packs.chessenginestournament;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class VariantesAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    ArrayList variantes;

    public VariantesAdapter(Context context, ArrayList list) {
        variantes = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return variantes.size();
    }

    @Override
    public final Object getItem(int pos) {
        return pos;
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View inView, ViewGroup parent) {
        RowViewHolder rowHolder = null;
        View rowView;
        if (inView == null) {
            rowView = inflater.inflate(R.layout.list_item_variantes,
                    null);
            rowHolder = new RowViewHolder();
            rowHolder.icon = (ImageView) rowView
                    .findViewById(R.id.id_imgChkVarFavoritas);
            rowHolder.label = (TextView) rowView.findViewById(R.id.id_tvDescripcion);
            rowView.setTag(rowHolder);
        } else {
            rowView = inView;
            rowHolder = (RowViewHolder) rowView.getTag();
        }

        // Each entry needs a "|" with a flag after it, or reading variante[1] throws.
        String[] variante = ((String) variantes.get(pos)).split("\\|");

        String label = variante[0];

        int posIniParenthesis = label.indexOf(" ");
        SpannableString texto = new SpannableString(label);
        // The span covers indices 0 to posIniParenthesis - 1, end exclusive; e.g. "12 (x)" has its
        // space at 2, so only "1" turns yellow.
        texto.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, posIniParenthesis - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (variante[1].equals("1")) {
            rowHolder.icon.setImageResource(R.drawable.btn_check_on);
        } else {
            rowHolder.icon.setImageResource(R.drawable.btn_check_off);
        }
        // Set on every bind, since a recycled row's icon would otherwise keep the listener for its
        // old position.
        rowHolder.icon.setOnClickListener(new ToggleItemClickListener(this, pos));
        rowHolder.label.setText(texto);

        return rowView;
    }
}
