/*
 * Dialog button handler that only dismisses its dialog, whichever button was pressed.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
  final PrincipalActivity activity;

  DismissDialogListener(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
