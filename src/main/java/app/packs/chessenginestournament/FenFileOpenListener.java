/*
 * Dialog button handler that closes the dialog and launches ExplorerActivity to pick a FEN file,
 * starting in the activity's FEN directory. Before launching, it sets fileType to "fen" and
 * explorerDirectory on the activity.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Abre el explorador para seleccionar un fichero FEN.
 */
final class FenFileOpenListener implements DialogInterface.OnClickListener {

    final PrincipalActivity activity;

    FenFileOpenListener(PrincipalActivity pa) {
        activity = pa;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        activity.fileType = "fen";
        activity.explorerDirectory = activity.fenDirectory;

        Intent i = new Intent(activity, ExplorerActivity.class);
        // Menu option 5, the start folder, an empty file name and the file type are passed as
        // extras under these keys.
        i.putExtra("cla_OpcMenuArchivo", 5);
        i.putExtra("cla_sPath", activity.fenDirectory.getPath());
        i.putExtra("cla_sNomFichero", "");
        i.putExtra("cla_sTipoFichero", activity.fileType);
        // The explorer's reply reaches the activity's onActivityResult with request code 100.
        activity.startActivityForResult(i, 100);
    }
}
