/*
 * Dialog button handler that only dismisses the dialog it was clicked in; onClick never reads the
 * stored activity.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;

    DismissClickListener(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
