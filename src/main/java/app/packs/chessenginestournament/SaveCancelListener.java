package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Avisa de que el fichero no se guardo y cierra el dialogo.
 */
final class SaveCancelListener implements DialogInterface.OnClickListener {

    final PrincipalActivity activity;

    SaveCancelListener(PrincipalActivity pa) {
        activity = pa;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the application context so the toast does not depend on the dialog's window.
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.rec_fichero_no_guardado), Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}
