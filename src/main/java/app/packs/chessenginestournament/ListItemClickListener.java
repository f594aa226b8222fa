/*
 * Games list click handler that loads the game at the clicked position, through loadPgnWithFen in
 * FEN mode and loadPgn otherwise.
 */
package app.packs.chessenginestournament;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
  final PrincipalActivity activity;

  ListItemClickListener(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int pos, long id) {
    if (activity.fenMode) {
      activity.loadPgnWithFen(pos);
    } else {
      activity.loadPgn(pos);
    }
  }
}
