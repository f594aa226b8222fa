/*
 * Dialog button handler that applies the engine options through the activity and then dismisses
 * the dialog.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class ApplySettingsListener implements
		DialogInterface.OnClickListener {
	final PrincipalActivity activity;

	ApplySettingsListener(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.applyEngineOptions();
		dialog.dismiss();
	}
}
