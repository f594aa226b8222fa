/*
 * Dialog button handler that sets the activity's fileType to "pgn" before calling readFile, so
 * readFile sees that type.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class PgnExportListener implements DialogInterface.OnClickListener {
  final PrincipalActivity activity;

  PgnExportListener(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.fileType = "pgn";
    activity.readFile();
  }
}
