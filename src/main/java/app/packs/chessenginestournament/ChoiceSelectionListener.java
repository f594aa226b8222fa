/*
 * Records the text of the tapped list item in the activity's selectedItem; ClearChoiceListener
 * resets it to an empty string.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class ChoiceSelectionListener implements DialogInterface.OnClickListener {
	private final CharSequence[] items;
	final PrincipalActivity activity;

	ChoiceSelectionListener(PrincipalActivity activity, CharSequence[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which must be a valid index into items; the concatenation turns the CharSequence into a
		// String.
		this.activity.selectedItem = "" + this.items[which];
	}
}
