package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Avisa de que el fichero no se guardo y cierra el dialogo.
 */
final class SaveFailureListener implements DialogInterface.OnClickListener {

    final PrincipalActivity activity;

    SaveFailureListener(PrincipalActivity pa) {
        activity = pa;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same message as the cancel listener; it closes the dialog after showing the toast.
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.rec_fichero_no_guardado), Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}
