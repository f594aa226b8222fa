/*
 * Counts the games in a PGN opening file off the UI thread behind a spinner. It then either keeps
 * the count and shows the range dialog, or falls back to the "App pgn" book.
 */
package app.packs.chessenginestournament;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

final class PgnOpeningsLoadTask extends AsyncTask<String, Integer, Integer> {
	protected final Integer doInBackground(String... args) {
		return countEvents(args);
	}

	final PrincipalActivity activity;
	/**
	 * Holds the exception class name after a failed read, or the exception message if closing the
	 * file fails.
	 */
	String lastError = "";
	ProgressDialog progressDialog;

	PgnOpeningsLoadTask(PrincipalActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPostExecute(Integer result) {
		if (result > 0) {
			activity.gameCount = result.intValue();
			activity.showRangeDialog();
		} else {
			// Every non-positive result reaches this branch: 0 and -1 show one message and -2
			// another. In each case the book name is stored as "App pgn" and gameCount is set to
			// 564.
			if (result == 0 || result == -1) {
				activity.showMessage(activity
						.getString(R.string.rec_posible_fichero_mal), true);
			} else if (result == -2) {
				activity.showMessage(activity
						.getString(R.string.rec_no_coment_variantes), true);
			}
			activity.currentFileName = "App pgn";
			activity.prefsEditor.putString("cla_LibroAperturasPGN", activity.currentFileName);
			activity.prefsEditor.commit();
			activity.gameCount = 564;
		}
		super.onPostExecute(result);
		// The spinner is dismissed in both branches, after the result has been applied.
		progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity
				.getString(R.string.rec_leyendo_aperturas));
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	// Counts the games of a PGN file; -2 if it holds comments or variations, -1 on a read error
	private Integer countEvents(String... param) {
		Integer result = 0;
		BufferedReader in = null;
		String pgnFile = param[0];
		try {
			in = new BufferedReader(new InputStreamReader(
					new FileInputStream(pgnFile), activity.fileEncoding));
			String inputLine;
			// The loop stops at the first line that makes the result negative. A movetext line
			// such as "1. e4 {best} e5" gives -2, while a header like [Event "x"] adds one,
			// matched without regard to case.
			while ((inputLine = in.readLine()) != null && result >= 0) {
				if (!inputLine.trim().startsWith("[")
						&& (inputLine.contains("{") || inputLine.contains("(")))
					result = -2;
				else if (inputLine.toUpperCase(Locale.ENGLISH).contains(
						"[EVENT "))
					result++;
			}
		} catch (Exception ex1) {
			result = -1;
			this.lastError = ex1.getClass().getName();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioException) {
					this.lastError = ioException.getMessage();
				}
			}
		}
		return result;
	}
}
