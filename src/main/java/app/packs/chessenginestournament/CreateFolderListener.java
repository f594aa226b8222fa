/*
 * Dialog button handler that creates a folder inside the explorer's shared current directory,
 * named by the user's text. It reports the outcome in a toast, then closes the dialog and finishes
 * the explorer activity.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

final class CreateFolderListener implements DialogInterface.OnClickListener
{
	final ExplorerActivity activity;
	private final EditText nameInput;

	CreateFolderListener(final ExplorerActivity activity, final EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		final String name = this.nameInput.getText().toString();
		// An empty name skips creation entirely, but the dialog is still dismissed and the
		// explorer finished below.
		if (!name.equals("")) {
			final File newDir = new File(ExplorerActivity.currentDir, name);
			// An existing file or folder with that name is only reported, never replaced.
			if (!newDir.exists()) {
				try {
					if (newDir.mkdir()) {
						Toast.makeText(this.activity, this.activity.getString(R.string.rec_carpeta_creada), Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(this.activity, this.activity.getString(R.string.rec_directorio_no_creado), Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception ex) {
					Toast.makeText(this.activity, this.activity.getString(R.string.rec_directorio_no_creado), Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(this.activity, this.activity.getString(R.string.rec_carpeta_existe), Toast.LENGTH_SHORT).show();
			}
		}
		// Runs whatever the outcome, so the explorer closes after every click.
		dialog.dismiss();
		this.activity.finish();
	}
}
