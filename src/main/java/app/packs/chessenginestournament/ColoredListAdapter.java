/*
 * List adapter over the standard one-line item layout that paints each row's text in the
 * activity's textColor on a transparent background.
 */
package app.packs.chessenginestournament;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class ColoredListAdapter extends ArrayAdapter {
  final PrincipalActivity activity;

  ColoredListAdapter(PrincipalActivity pa, Context context, List items) {
    super(context, android.R.layout.simple_list_item_1, items);
    activity = pa;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // The cast holds because simple_list_item_1 is a single TextView, which is returned as the
    // row.
    TextView view = (TextView) super.getView(position, convertView, parent);
    view.setTextColor(activity.textColor);
    view.setBackgroundColor(Color.TRANSPARENT);
    return view;
  }
}
