/*
 * Button handler that closes the dialog and stores 1 in savedChoice when the checkbox is ticked.
 * It then sets pendingAction to 26 and resumePending, and posts DelayedRefreshRunnable to call
 * avisoActual 50 ms later.
 */
package app.packs.chessenginestournament;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

/**
 * Cierra el dialogo, guarda la eleccion si se marco la casilla y
 * ejecuta avisoActual() con retardo.
 */
final class ResumeClickListener implements View.OnClickListener {

    final PrincipalActivity activity;
    private final Dialog   dialog;
    private final CheckBox flagCheckBox;

    ResumeClickListener(PrincipalActivity pa, Dialog dlg, CheckBox cb) {
        activity     = pa;
        dialog       = dlg;
        flagCheckBox = cb;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (flagCheckBox.isChecked())
            activity.savedChoice = 1;
        // Both fields are set before the delayed avisoActual call runs.
        activity.pendingAction = 26;
        activity.resumePending = true;
        new Handler().postDelayed(new DelayedRefreshRunnable(this), 50);
    }
}
