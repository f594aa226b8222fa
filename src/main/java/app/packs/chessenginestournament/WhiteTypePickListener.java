/*
 * Puts the option the user picks in a choice dialog into the activity's white type text field.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

/**
 * Listens to type selection.
 *
 */
final class WhiteTypePickListener implements DialogInterface.OnClickListener {
	final EtiquetasActivity activity;
	private final CharSequence[] options;

	WhiteTypePickListener(EtiquetasActivity activity, CharSequence[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes options, so the array must list the dialog's items in the same order.
		activity.txtvWhiteType.setText(options[which]);
	}
}
