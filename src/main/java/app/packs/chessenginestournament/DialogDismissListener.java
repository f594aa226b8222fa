/*
 * Dialog button handler that only dismisses the dialog. The tag activity stays open, and its tags
 * and result are not changed.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
	final EtiquetasActivity activity;

	DialogDismissListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
