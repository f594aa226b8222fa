/*
 * Loads a single game from a file by index in the background and shows a spinner meanwhile. An
 * empty result clears the moves view and shows a toast. Otherwise the board is made visible if
 * needed, the file name is recorded, and the moves view is disabled with a loading message.
 * GameLoadedRunnable, posted 50 ms later, then applies the game text and enables the view again.
 */
package app.packs.chessenginestournament;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

final class GameLoadTask extends AsyncTask<String, String, String> {
    final PrincipalActivity activity;
    ProgressDialog dialog;
    String result = "";
    int index;
    String file = "";

    GameLoadTask(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.rec_cargando_partida));
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        file = params[0];
        // params[0] is the file and params[1] the game index as a string; the index can be "-1".
        index = Integer.valueOf(params[1]);
        result = activity.readGame(file, index);
        return null;
    }

    @Override
    protected void onPostExecute(String result1) {
        // An empty string from readGame is the only failure signal here, and gameLoading is reset
        // only on this path.
        if (result.equals("")) {
            activity.movesView.setText("");
            Toast.makeText(activity,
                            new StringBuilder()
                                    .append(activity.getString(R.string.rec_partida_sin_texto))
                                    .append(" o \n")
                                    .append(activity.getString(R.string.rec_partida_mal_formada))
                                    .append(" o \n")
                                    .append(activity.getString(R.string.rec_servidor_no_actualizado))
                                    .toString(),
                            Toast.LENGTH_SHORT
                    ).show();
            activity.gameLoading = false;
        } else {
            // Text longer than 11000 characters triggers adivinarPartida, but only when both
            // checkLargeGames and guessLargeGames are on.
            if (result.length() > 11000 && activity.checkLargeGames && activity.guessLargeGames) {
                activity.adivinarPartida();
            }
            // When the board was hidden it is brought back, and marked squares, arrows and
            // highlights are cleared.
            if (activity.boardLayout != null && activity.boardLayout.getVisibility() == View.GONE) {
                activity.emergerTableroRelojes();
                activity.markedSquares.clear();
                activity.drawnArrows.clear();
                activity.highlightedSquares.clear();
            }
            // fileName is updated only after a successful read.
            activity.fileName = file;
            // The view stays disabled until GameLoadedRunnable enables it again, which keeps input
            // out during setup.
            activity.movesView.setEnabled(false);
            activity.movesView.setText(activity.getString(R.string.rec_cargando_partida));
            new Handler().postDelayed(new GameLoadedRunnable(this), 50);
        }
        super.onPostExecute(result1);
        dialog.dismiss();
    }
}
