/*
 * Multi-choice handler that stores each checkbox's state at position which in selectedEngines,
 * which StartTournamentListener scans to count the chosen engines.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class EngineSelectionListener2 implements
		DialogInterface.OnMultiChoiceClickListener {
	final PrincipalActivity activity;

	EngineSelectionListener2(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which,
			boolean isChecked) {
		activity.selectedEngines.set(which, isChecked);
	}
}
