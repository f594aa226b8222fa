/*
 * Dialog button handler that runs the activity's next action through runNextAction, whichever
 * button was pressed.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class ConfirmActionListener implements DialogInterface.OnClickListener {
  final PrincipalActivity activity;

  ConfirmActionListener(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.runNextAction(); // Realizar acción siguiente
  }
}
