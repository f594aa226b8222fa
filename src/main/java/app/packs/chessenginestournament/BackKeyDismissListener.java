package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Cierra el dialogo al pulsar el boton back y olvida el fichero abierto.
 */
final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    final PrincipalActivity activity;

    BackKeyDismissListener(PrincipalActivity pa) {
        activity = pa;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the back key is consumed; returning false for any other key lets the dialog handle
        // it normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.openedFilePath = "";
            dialog.dismiss();
            result = true;
        }
        return result;
    }
}
