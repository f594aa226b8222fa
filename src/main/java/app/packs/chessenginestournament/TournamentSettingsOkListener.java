/*
 * Confirms a settings dialog. It copies the event, site, round, date, ECO, limit and extra text
 * fields into activity fields, then derives a result tag and a numeric limit. Next it closes the
 * dialog, sets settingsApplied, and stops any analysis as interrupted. Only then does it start
 * GameListLoadTask, so every field is assigned before the task is created.
 */
package app.packs.chessenginestournament;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.Locale;

/**
 * Lee la configuracion del dialogo y lanza GameListLoadTask.
 */
final class TournamentSettingsOkListener implements View.OnClickListener {

    final PrincipalActivity activity;
    private final EditText  eventNameInput;
    private final EditText  siteInput;
    private final EditText  roundInput;
    private final EditText  dateInput;
    private final EditText  ecoInput;
    private final EditText  limitInput;
    private final EditText  extraInput;
    private final CheckBox  resultCheckBox;
    private final RadioButton whiteWinRadio;
    private final RadioButton drawRadio;
    private final RadioButton blackWinRadio;
    private final Dialog    dialog;

    TournamentSettingsOkListener(PrincipalActivity pa, EditText eventName, EditText site,
            EditText round, EditText date, EditText eco, EditText limit, EditText extra,
            CheckBox resultCheck, RadioButton whiteWin, RadioButton draw, RadioButton blackWin,
            Dialog dlg) {
        activity        = pa;
        eventNameInput  = eventName;
        siteInput       = site;
        roundInput      = round;
        dateInput       = date;
        ecoInput        = eco;
        limitInput      = limit;
        extraInput      = extra;
        resultCheckBox  = resultCheck;
        whiteWinRadio   = whiteWin;
        drawRadio       = draw;
        blackWinRadio   = blackWin;
        dialog          = dlg;
    }

    @Override
    public void onClick(View v) {

        // Leer los campos del dialogo
        activity.eventName = eventNameInput.getText().toString();
        activity.siteName = siteInput.getText().toString();
        activity.roundName = roundInput.getText().toString();
        activity.dateText = dateInput.getText().toString();
        // The ECO code is upper-cased with the English locale, so "b12" becomes "B12" whatever the
        // device language.
        activity.ecoCode = ecoInput.getText().toString().toUpperCase(Locale.ENGLISH);
        activity.limitText = limitInput.getText().toString();
        activity.extraText = extraInput.getText().toString();

        // Determinar resultado
        if (resultCheckBox.isChecked()) {
            // With the result box ticked, the tag starts as "*", the PGN mark for an unknown
            // result. A checked radio then replaces it with "1-0", "1/2-1/2" or "0-1". An unticked
            // box gives an empty tag.
            activity.resultTag = "*";
            if (whiteWinRadio.isChecked())
                activity.resultTag = "1-0";
            else if (drawRadio.isChecked())
                activity.resultTag = "1/2-1/2";
            else if (blackWinRadio.isChecked())
                activity.resultTag = "0-1";
        } else {
            activity.resultTag = "";
        }

        // A blank or whitespace-only limit becomes 0, and so does text that is not an integer
        // (spaces around it aside): no limit.
        if (activity.limitText.trim().equals(""))
            activity.limitValue = 0;
        else
            try {
                // For example, " 40 " gives 40, while "4O", "1e3" or a number beyond int range
                // goes through the catch to 0.
                activity.limitValue = Integer.parseInt(activity.limitText.trim());
            } catch (NumberFormatException e) {
                activity.limitValue = 0;
            }

        dialog.dismiss();
        // settingsApplied is true on this path and false in StartWithoutSettingsListener.
        activity.settingsApplied = true;

        // A running analysis is stopped and recorded as interrupted before the load task starts.
        if (activity.analysing) {
            activity.stopAnalysis();
            activity.analysisInterrupted = true;
        }

        // Lanzar carga con configuracion
        new GameListLoadTask(activity).execute();
    }
}
