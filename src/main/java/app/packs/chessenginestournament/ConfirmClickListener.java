package app.packs.chessenginestournament;

import android.content.DialogInterface;

/**
 * Calls applyGameSetup with the two stored strings and 0 as the last argument.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;
    private final String second;
    private final String first;

    ConfirmClickListener(PrincipalActivity activity1, String First, String Second) {
        activity = activity1;
        this.first = First;
        this.second = Second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        PrincipalActivity.applyGameSetup(activity, this.first, this.second, 0);
    }
}
