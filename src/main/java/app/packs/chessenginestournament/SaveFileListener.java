/*
 * Confirmation handler for saving the current game as text. It acts only in the licensed full
 * version; otherwise it shows a message and closes. It stops engines and any search, backs up an
 * existing target when the box is ticked, and builds the text with buildPgnText for the selected
 * radio option. The text is then written with FileHelper. On success it updates titles,
 * lastDirectory, openedFilePath and the modified flags, then shows a toast and closes. On failure
 * it shows a toast and leaves the dialog open.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.File;

/**
 * Procesa el guardado del fichero tras la seleccion de formato.
 */
final class SaveFileListener implements DialogInterface.OnClickListener {

    final PrincipalActivity activity;
    private final String filePath;
    private final android.widget.CheckBox  backupCheckBox;
    private final android.widget.RadioButton optionRadio1;
    private final android.widget.RadioButton optionRadio2;

    SaveFileListener(PrincipalActivity pa, String dir,
                     android.widget.CheckBox cb,
                     android.widget.RadioButton option1,
                     android.widget.RadioButton option2) {
        activity       = pa;
        filePath       = dir;
        backupCheckBox = cb;
        optionRadio1   = option1;
        optionRadio2   = option2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (activity.fullVersion && activity.isLicensed()) {

            activity.stopEngines();

            if (activity.enginesPlaying || activity.analysing || activity.resumePending) {
                activity.cancelSearch();
                activity.searchActive = false;
                activity.resumePending = false;
            }

            // pbl carries success through the steps; it starts true, so a file that does not yet
            // exist skips the backup and goes straight to writing.
            boolean pbl = true;
            File temp = new File(filePath);

            if (temp.exists()) {
                if (backupCheckBox.isChecked())
                    pbl = activity.createBackup(filePath);
                else
                    pbl = true;
                // A failed backup also skips the write, leaving the existing file untouched, and
                // the failure toast below is shown too.
                if (!pbl)
                    activity.showMessage("Backup not created", true);
            }

            if (pbl) {
                String toWrite;

                if (optionRadio1.isChecked())
                    toWrite = activity.buildPgnText(1);
                else if (optionRadio2.isChecked())
                    toWrite = activity.buildPgnText(2);
                else
                    toWrite = activity.buildPgnText(0);

                pbl = FileHelper.writeTextFile(filePath, toWrite, activity.fileEncoding, true);
            }

            // dismiss is called only in the success branch.
            if (!pbl) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.rec_fichero_no_guardado), Toast.LENGTH_LONG).show();
            } else {

                activity.setTitles();

                File temp2 = new File(filePath);
                if (temp2.getParentFile().isDirectory())
                    activity.lastDirectory = temp2.getParentFile();

                // As when opening, the path is remembered only when the game list has at most
                // one entry.
                if (activity.gameList.size() <= 1)
                    activity.openedFilePath = filePath;

                // Both modified flags are cleared only after the write has succeeded.
                activity.gameModified = false;
                activity.unsavedChanges = false;

                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.rec_fichero_guardado), Toast.LENGTH_SHORT).show();

                dialog.dismiss();
            }

        } else {
            activity.showMessage(activity.getString(R.string.rec_opcion_no_libre), true);
            dialog.dismiss();
        }
    }
}
