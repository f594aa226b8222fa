/*
 * Dialog button listener whose click only dismisses the dialog, whichever button index it
 * receives.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

/**
 * Cierra el dialogo.
 */
final class DismissListener implements DialogInterface.OnClickListener {

    final PrincipalActivity activity;

    DismissListener(PrincipalActivity pa) {
        activity = pa;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
