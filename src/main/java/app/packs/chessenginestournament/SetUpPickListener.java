/*
 * Copies the option the user picks in a choice dialog into the activity's set-up text field.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

/**
 * Listens to option selection.
 *
 */
final class SetUpPickListener implements DialogInterface.OnClickListener {
	final EtiquetasActivity activity;
	private final CharSequence[] options;

	SetUpPickListener(EtiquetasActivity activity, CharSequence[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes options, so both must list the same items in the same order.
		activity.txtvSetUp.setText(options[which]);
	}
}
