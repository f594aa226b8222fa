/*
 * Item click handler for the candidate list. If the bottom bar is gone, it restores the action bar
 * and bottom navigation, and then it posts a DelayedItemSelectTask for the clicked position.
 */
package app.packs.chessenginestournament;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

/**
 * Muestra la barra de navegación y selecciona la jugada pulsada tras un breve retardo.
 */
final class DelayedItemClickListener implements AdapterView.OnItemClickListener {
  final PrincipalActivity activity;

  DelayedItemClickListener(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    if(activity.bottomBar != null && activity.bottomBar.getVisibility() == View.GONE){
      activity.mostrarActionBarYBottomBarNavigation();
    }
    // The default Handler uses the current thread's looper, so the selection runs there 50 ms
    // later, after the bars are shown.
    Handler handler = new Handler();
    handler.postDelayed(new DelayedItemSelectTask(this, position), 50L);
  }
}
