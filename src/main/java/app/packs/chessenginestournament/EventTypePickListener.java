/*
 * Puts the option the user picks in a choice dialog into the activity's event type text field.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

/**
 * Listens to type selection.
 *
 */
final class EventTypePickListener implements DialogInterface.OnClickListener {
	final EtiquetasActivity activity;
	private final CharSequence[] options;

	EventTypePickListener(EtiquetasActivity activity, CharSequence[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes options, so the array must hold the dialog's items in the same order.
		activity.txtvEventType.setText(options[which]);
	}
}
