/*
 * Dialog button handler whose onClick is empty, so pressing the button runs no code of its own.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;

    IgnoreClickListener(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
