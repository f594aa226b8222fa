/*
 * Copies the option the user picks in a choice dialog into the activity's termination text field.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

/**
 * Puts the chosen option into the termination field.
 *
 */
final class TerminationPickListener implements DialogInterface.OnClickListener {
	final EtiquetasActivity activity;
	private final CharSequence[] options;

	TerminationPickListener(EtiquetasActivity activity, CharSequence[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the picked item's index and must match the order of options.
		activity.txtvTermination.setText(options[which]);
	}
}
