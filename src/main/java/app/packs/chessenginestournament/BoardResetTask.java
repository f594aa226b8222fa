/*
 * Background task that clears the shared analysis lines and text, then starts an infinite search
 * on the current position with the engine chosen by the first parameter.
 */
package app.packs.chessenginestournament;

import android.os.AsyncTask;

final class BoardResetTask extends AsyncTask<Integer, Void, Boolean> {
	@Override
	protected final Boolean doInBackground(Integer... params) {
		return startAnalysis(params);
	}

	final PrincipalActivity activity;

	BoardResetTask(PrincipalActivity activity) {
		this.activity = activity;
	}

	private synchronized Boolean startAnalysis(Integer... params) {
		String fenCurrentPosition = activity.currentFen;
		// Only 1, 2 and 3 select an engine (first, second, third); any other value starts nothing,
		// yet the task still returns true.
		int windowNumber = params[0].intValue();
		if (windowNumber == 3) {
			activity.analysisLines.clear();
			activity.analysisText = "";
			// Unlike MoveSearchTask, the reader is started before the search command is sent.
			activity.thirdEngine.searching = true;
			activity.thirdEngine.startReader();
			activity.thirdEngine.goInfinite(fenCurrentPosition);
		} else if (windowNumber == 1) {
			activity.analysisLines.clear();
			activity.analysisText = "";
			activity.firstEngine.searching = true;
			activity.firstEngine.startReader();
			activity.firstEngine.goInfinite(fenCurrentPosition);
		} else if (windowNumber == 2) {
			activity.analysisLines.clear();
			activity.analysisText = "";
			activity.secondEngine.searching = true;
			activity.secondEngine.startReader();
			activity.secondEngine.goInfinite(fenCurrentPosition);
		}
		return true;
	}
}
