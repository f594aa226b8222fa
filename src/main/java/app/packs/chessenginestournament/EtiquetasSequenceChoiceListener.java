/*
 * Single-choice handler that writes the picked entry of res into the activity's result field. The
 * index which must be valid for res, or the array access throws.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class EtiquetasSequenceChoiceListener implements DialogInterface.OnClickListener
{
	final EtiquetasActivity activity;
	private final CharSequence[] res;

	EtiquetasSequenceChoiceListener(final EtiquetasActivity activity, final CharSequence[] res) {
		this.activity = activity;
		this.res = res;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		this.activity.txtvResult.setText(this.res[which]);
	}
}
