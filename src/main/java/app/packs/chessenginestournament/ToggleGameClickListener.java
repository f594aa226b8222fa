/*
 * View click handler that calls stopPlaying when the activity's playing flag is set and
 * startPlaying when it is not.
 */
package app.packs.chessenginestournament;

import android.view.View;

final class ToggleGameClickListener implements View.OnClickListener {
	final PrincipalActivity activity;

	ToggleGameClickListener(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.playing) {
			activity.stopPlaying();
		} else {
			activity.startPlaying();
		}
	}
}
