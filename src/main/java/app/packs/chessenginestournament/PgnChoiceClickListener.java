package app.packs.chessenginestournament;

import android.content.DialogInterface;

// DialogInterface.OnClickListener for PGN book selection inside the PGN picker
final class PgnChoiceClickListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;
    private final String[] options;
    private final int previousIndex;

    PgnChoiceClickListener(PrincipalActivity activity, String[] options, int previousIndex) {
        this.activity = activity;
        this.options = options;
        this.previousIndex = previousIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, final int item) {
        // The engine or analysis is stopped first, so a search does not run on the book being
        // replaced.
        if (activity.engineGameActive && (activity.whiteEngineOn||activity.blackEngineOn) || activity.analysing) {activity.engineGameActive = false; activity.engineReply = false; activity.stopEngine();activity.engineThinking=false; activity.analysing = false;activity.updateEngineGameState(false);}
        activity.currentFileName=options[item];
        activity.prefsEditor.putString("cla_LibroAperturasPGN", activity.currentFileName);
        activity.prefsEditor.commit();
        // The game index is reset only when a different PGN book is chosen, while the game
        // count is always reset.
        if (item!=previousIndex) {activity.pgnGameIndex=0;}
        activity.gameCount=0;
        if (item!=0) {
            activity.openPgnBook();
        } else {activity.gameCount=564; activity.openDefaultPgnBook();}
        dialog.dismiss();
    }
}
