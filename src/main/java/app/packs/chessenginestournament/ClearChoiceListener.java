/*
 * Resets selectedItem to an empty string and closes the dialog, undoing any choice stored by
 * ChoiceSelectionListener.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class ClearChoiceListener implements
		DialogInterface.OnClickListener {
	final PrincipalActivity activity;

	ClearChoiceListener(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.selectedItem = "";
		dialog.dismiss();
	}
}
