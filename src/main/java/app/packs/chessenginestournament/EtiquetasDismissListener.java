/*
 * Dialog button handler with the same effect as the cancel handler: it dismisses the dialog and
 * leaves the tag editor without setting a result.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class EtiquetasDismissListener implements DialogInterface.OnClickListener
{
	final EtiquetasActivity activity;

	EtiquetasDismissListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		EtiquetasActivity.callSuperOnBackPressed(this.activity);
	}
}
