/*
 * Button handler that only dismisses its dialog, leaving all activity state as it was.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class DismissListener2 implements DialogInterface.OnClickListener {
	final PrincipalActivity activity;

	DismissListener2(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
