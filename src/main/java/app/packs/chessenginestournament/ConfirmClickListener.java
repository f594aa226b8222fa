/*
 * Dialog button handler that, when pressed, passes its stored label and move line to
 * PrincipalActivity.applyGameSetup with a fixed 0; the dialog and button id go unused.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;
    private final String movesLine;
    private final String label;

    ConfirmClickListener(PrincipalActivity activity, String label, String movesLine) {
        this.activity = activity;
        this.label = label;
        this.movesLine = movesLine;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        PrincipalActivity.applyGameSetup(activity, this.label, this.movesLine, 0);
    }
}
