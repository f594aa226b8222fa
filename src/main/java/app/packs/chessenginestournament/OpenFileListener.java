/*
 * Dialog confirmation that opens a file chosen earlier. It stops engines and cancels any running
 * search, then loads the path with loadVfen, loadPgn or loadFenFile according to the activity's
 * fileType. For each of the three types, the path becomes openedFilePath only when the game list
 * ends with at most one entry. PGN loads also refresh the titles and lastDirectory. Afterwards
 * unsavedChanges is cleared and the dialog is closed, also when fileType matches none of the
 * three.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

import java.io.File;

/**
 * Abre el fichero indicado segun su tipo (vfen/pgn/fen).
 */
final class OpenFileListener implements DialogInterface.OnClickListener {

    final PrincipalActivity activity;
    private final String filePath;

    OpenFileListener(PrincipalActivity pa, String dir) {
        activity = pa;
        filePath = dir;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.stopEngines();

        if (activity.enginesPlaying || activity.analysing || activity.resumePending) {
            activity.cancelSearch();
            activity.searchActive = false;
            activity.resumePending = false;
        }

        if (activity.fileType.equals("vfen")) {
            activity.loadVfen(filePath);
            // The path is remembered only when the load left at most one game in the list.
            if (activity.gameList.size() <= 1)
                activity.openedFilePath = filePath;

        } else if (activity.fileType.equals("pgn")) {
            activity.loadPgn(filePath);

            activity.setTitles();

            // The file's parent folder becomes lastDirectory when it is an existing directory.
            File temp = new File(filePath);
            if (temp.getParentFile().isDirectory())
                activity.lastDirectory = temp.getParentFile();

            if (activity.gameList.size() <= 1)
                activity.openedFilePath = filePath;

        } else if (activity.fileType.equals("fen")) {
            activity.loadFenFile(filePath);
            if (activity.gameList.size() <= 1)
                activity.openedFilePath = filePath;
        }

        activity.unsavedChanges = false;
        dialog.dismiss();
    }
}
