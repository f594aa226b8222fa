/*
 * Dialog button handler with an empty onClick; nothing here reads the stored activity reference.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;

    EmptyClickListener(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
