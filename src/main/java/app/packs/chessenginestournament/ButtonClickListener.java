/*
 * Click listener that forwards every click to the activity's handleButtonClick, whichever view was
 * clicked.
 */
package app.packs.chessenginestournament;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
  final PrincipalActivity activity;

  ButtonClickListener(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void onClick(View view) {
    activity.handleButtonClick();
  }
}
