/*
 * Click handler that calls showRatings on the activity and changes no other state.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class RefreshOnClickListener implements
		DialogInterface.OnClickListener {
	final PrincipalActivity activity;

	RefreshOnClickListener(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showRatings();
	}
}
