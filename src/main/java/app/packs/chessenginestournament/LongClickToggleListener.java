/*
 * Long-press handler that stops engine analysis if engineActive is set, then checks the flag again
 * and starts analysis if it is clear; it always consumes the long press.
 */
package app.packs.chessenginestournament;

import android.view.View;

final class LongClickToggleListener implements View.OnLongClickListener {
  final PrincipalActivity activity;

  LongClickToggleListener(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final boolean onLongClick(View view) {
    if (activity.engineActive) {
      activity.stopEngineAnalysis();
    }

    if (!activity.engineActive) {
      activity.startEngineAnalysis();
    }
    return true;
  }
}
