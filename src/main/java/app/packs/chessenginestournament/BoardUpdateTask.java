/*
 * Runs in the background to restart one of two engines on a FEN position. First it clears the
 * activity's shared engine-output fields, then it resets the chosen engine and loads it with the
 * current engine settings.
 */
package app.packs.chessenginestournament;

import android.os.AsyncTask;

final class BoardUpdateTask extends AsyncTask<String, String, String> {
    final PrincipalActivity activity;
    int mode = -1;

    BoardUpdateTask(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        // Expects two parameters: a numeric mode string, then the FEN. A non-numeric mode makes
        // Integer.valueOf throw.
        String mode = params[0];
        String fen = params[1];
        this.mode = Integer.valueOf(mode);
        activity.engineLines.clear();
        activity.engineLine = "";
        // Mode 1 selects the first engine; any other value, including 2, selects the second.
        if (this.mode == 1) {
            activity.firstEngine.restarting = true;
            activity.firstEngine.reset();
            activity.firstEngine.load(activity.engineSettings, fen);
        } else {
            activity.secondEngine.restarting = true;
            activity.secondEngine.reset();
            activity.secondEngine.load(activity.engineSettings, fen);
        }
        return null;
    }
}
