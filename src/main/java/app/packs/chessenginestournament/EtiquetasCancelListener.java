/*
 * Dialog button handler that dismisses the dialog and leaves the tag editor. It sets no result and
 * does not copy the view values into tags.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class EtiquetasCancelListener implements DialogInterface.OnClickListener
{
	final EtiquetasActivity activity;

	EtiquetasCancelListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		EtiquetasActivity.callSuperOnBackPressed(this.activity);
	}
}
