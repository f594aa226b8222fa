/*
 * Sets the activity's file type to "pgn" for whatever item is clicked and then starts reading the
 * file; the dialog is left for the caller to close.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

// DialogInterface.OnClickListener for PGN format selection
final class PgnSelectListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;

    PgnSelectListener(PrincipalActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        activity.fileType = "pgn";
        activity.readFile();
    }
}
