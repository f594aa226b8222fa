/*
 * Click handler with an empty body: tapping its button changes no state.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class EmptyClickListener2 implements
		DialogInterface.OnClickListener {
	final PrincipalActivity activity;

	EmptyClickListener2(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
