/*
 * When the dialog is confirmed, stores the name typed in the auto-complete field as the activity's
 * lastFileName.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

final class FileNameDialogListener implements DialogInterface.OnClickListener
{
    private final AutoCompleteTextView fileNameField;
    final PrincipalActivity activity;

    FileNameDialogListener(PrincipalActivity activityRef, AutoCompleteTextView fileNameActv)
    {
        this.activity = activityRef;
        this.fileNameField = fileNameActv;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String saveFile = fileNameField.getText().toString();
        // An empty entry is ignored, so lastFileName keeps its old value; text made only of spaces
        // is not empty and is stored as typed.
        if(!saveFile.equals(""))
        {
            activity.lastFileName = saveFile;
        }
    }
}
