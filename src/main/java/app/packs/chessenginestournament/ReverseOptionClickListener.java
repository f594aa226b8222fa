/*
 * Button handler that stores -1 in savedChoice only when the checkbox is ticked, then closes the
 * dialog. An unticked box leaves any earlier value; ResumeClickListener writes 1 to the same
 * field.
 */
package app.packs.chessenginestournament;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

/**
 * Guarda la eleccion -1 si se marco la casilla y cierra el dialogo.
 */
final class ReverseOptionClickListener implements View.OnClickListener {

    final PrincipalActivity activity;
    private final CheckBox flagCheckBox;
    private final Dialog   dialog;

    ReverseOptionClickListener(PrincipalActivity pa, CheckBox cb, Dialog dlg) {
        activity     = pa;
        flagCheckBox = cb;
        dialog       = dlg;
    }

    @Override
    public void onClick(View v) {
        if (flagCheckBox.isChecked())
            activity.savedChoice = -1;
        dialog.dismiss();
    }
}
