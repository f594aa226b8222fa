/*
 * Reads the game list of the activity's current file in the background and shows a spinner while
 * it works. readGameList reports a code that is stored in result. Only "0" and "1" count as
 * success, and "1" seems to mean the games were found. When more than one game is listed, the list
 * screen opens for a choice. Otherwise the selected game's index is worked out and a game load is
 * posted 50 ms later through StartGameLoadRunnable.
 */
package app.packs.chessenginestournament;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.BaseAdapter;

final class GameListLoadTask extends AsyncTask<Object, Object, Object> {
    final PrincipalActivity activity;
    ProgressDialog dialog;
    String result = "";

    GameListLoadTask(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(new StringBuilder()
                .append(activity.getString(R.string.rec_leyendo_etiquetas))
                .append("\n")
                .append(activity.getString(R.string.rec_cargar_3000_partidas))
                .toString());
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // The code goes into the field, not the return value, so onPostExecute reads this.result
        // and ignores its parameter.
        result = activity.readGameList(activity.fileName);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Any code other than "0" or "1" is treated as a read failure, and the cached list is
        // emptied.
        if (!this.result.equals("0") && !this.result.equals("1")) {
            activity.showMessage(activity.getString(R.string.rec_fallo_al_leer_fichero), true);
            activity.gameList.clear();
        } else if (!activity.settingsApplied || this.result.equals("1")) {
            if (activity.markLoading) {
                activity.gameLoading = true;
            }
            if (activity.activeSlot == 1) {
                activity.firstGameChanged = false;
                activity.selectedGameText = "";
                activity.firstGameTitle = "";
            }
            if (activity.gameList.size() > 1) {
                // A "0" code with several entries still opens the list, after a not-found notice.
                if (!this.result.equals("1")) {
                    activity.showMessage(activity.getString(R.string.rec_partidas_no_enc), true);
                }
                // Skipped when the side list panel is already showing in mode 1; the next block
                // then handles selection in that panel.
                if (!activity.listPanelShown || activity.listPanelMode != 1) {
                    activity.openingGamesList = true;
                    Intent abrir = new Intent(activity.getApplicationContext(), PartidasActivity.class);
                    // Prefers selectedGame, then lastSelectedGame, and sends -1 when neither is
                    // set.
                    int iPartidaSel = activity.selectedGame >= 0 ? activity.selectedGame
                            : (activity.lastSelectedGame >= 0 ? activity.lastSelectedGame : -1);
                    if (activity.selectedGameInList == -1) {
                        activity.selectedGameInList = 0;
                    }
                    abrir.putExtra("cla_PartidaSel", iPartidaSel);
                    abrir.putExtra("cla_PartidaSelLista", activity.selectedGameInList);
                    abrir.putExtra("cla_Fichero", activity.fileName);
                    activity.startActivityForResult(abrir, 2300);
                }
            }
            // With more than one game this runs only in the panel mode-1 case, so each result
            // takes exactly one of the two paths.
            if (activity.gameList.size() == 1
                    || activity.gameList.size() == 0
                    || (activity.listPanelShown && activity.listPanelMode == 1)) {
                String iPartida;
                if (activity.gameList.size() == 0) {
                    iPartida = "-1";
                } else if (!this.result.equals("1")) {
                    iPartida = "-1";
                } else {
                    if (activity.selectedGameInList == -1) {
                        activity.selectedGameInList = 0;
                    }
                    // The first space-separated token of a list entry is a 1-based game number;
                    // for example "12 …" gives index 11.
                    String gameNumber = activity.gameList.get(activity.selectedGameInList)
                            .split(" ")[0];
                    int gameIndex = Integer.valueOf(gameNumber)-1;
                    iPartida = String.valueOf(gameIndex);
                    // Slot 1 records the index in selectedGame and slot 2 in lastSelectedGame;
                    // other slots record nothing.
                    if (activity.activeSlot==1) {
                        activity.selectedGame = gameIndex;
                    } else if (activity.activeSlot==2) {
                        activity.lastSelectedGame = gameIndex;
                    }
                }
                if (activity.listPanelShown && activity.listPanelMode == 1) {
                    PartidasAdapter.setSelectedIndex(activity.selectedGameInList);
                    ((BaseAdapter)activity.infoPanel.getAdapter()).notifyDataSetChanged();
                    activity.infoPanel.setSelection(activity.selectedGameInList);
                }
                // The load starts on a new GameLoadTask after a 50 ms delay instead of straight
                // away.
                new Handler().postDelayed(new StartGameLoadRunnable(this, iPartida), 50);
            }
        } else {
            activity.showMessage(activity.getString(R.string.rec_partidas_no_enc), true);
        }
        super.onPostExecute(result);
        dialog.dismiss();
    }
}
