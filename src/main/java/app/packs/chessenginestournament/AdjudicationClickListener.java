/*
 * Records a game result chosen in a result dialog on the shared PrincipalActivity. It first
 * removes every occurrence of the previous result token from the move text, then maps the clicked
 * item to a PGN result token. It brings the result tag up to date, marks the termination as
 * adjudication and appends the token to the move text. Finally it calls applyAdjudication and
 * closes the dialog.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

// DialogInterface.OnClickListener for game-result adjudication selection
final class AdjudicationClickListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;

    AdjudicationClickListener(PrincipalActivity activity) { this.activity = activity; }

    /**
     * Item 0 and any unlisted item give "*", and items 1 to 3 give "1-0", "0-1" and "1/2-1/2";
     * because of this the token is never empty when the later branch tests it.
     */
    @Override
    public final void onClick(DialogInterface dialog, int item) {
        // cancel last adjudication
        if (!activity.adjudication.equals("") && activity.movesText.lastIndexOf(activity.adjudication)>=0) {activity.movesText = activity.movesText.replace(activity.adjudication, "");}
        // get adjudication from the selected item
        switch (item) {
            case 0:
                activity.adjudication = "*";
                break;
            case 1:
                activity.adjudication = "1-0";
                break;
            case 2:
                activity.adjudication = "0-1";
                break;
            case 3:
                activity.adjudication = "1/2-1/2";
                break;
            default:
                activity.adjudication = "*";
                break;
        }
        if (!activity.adjudication.equals("")) {
            // updateResultTags runs only when the result changes, and it runs before
            // gameTags.result is overwritten, so the test compares against the old result.
            if (!activity.adjudication.equals(activity.gameTags.result)) {activity.updateResultTags("", activity.adjudication, "");}
            activity.gameTags.result = activity.adjudication;
            if (!activity.adjudication.equals("*")) {activity.gameFinished = true;}
            else activity.gameFinished = false;
        } else {if (!activity.gameTags.result.equals("*")) {activity.updateResultTags("", "*", "");} activity.gameTags.result = "*";}
        activity.gameTags.termination="adjudication";
        // Appends the token directly, e.g. "1.e4 e5 " becomes "1.e4 e5 1-0"; the removal at the
        // top keeps a second pick from stacking tokens.
        activity.movesText = activity.movesText + activity.adjudication;
        // This overrides the branch above, so gameFinished always ends up true after an adjudication.
        activity.gameFinished = true;
        // Runs last, so applyAdjudication sees the final result, termination and move text.
        activity.applyAdjudication();
        dialog.dismiss();
    }
}
