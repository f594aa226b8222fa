/*
 * Reads the first and last game numbers from the range dialog, clamps each one, stores them on the
 * activity, closes the dialog and starts play with that range of openings.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.widget.EditText;

final class MoveRangeDialogListener implements DialogInterface.OnClickListener
{
    private final EditText fromField;
    private final EditText toField;
    final PrincipalActivity activity;

    MoveRangeDialogListener(PrincipalActivity activityRef, EditText fromET, EditText toET)
    {
        this.activity = activityRef;
        this.fromField = fromET;
        this.toField = toET;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // An empty field leaves from at 1; a number too long for an int becomes Integer.MAX_VALUE
        // and then falls back to 1 through the gameCount check.
        int from = 1;
        String aux;
        aux = fromField.getText().toString();
        if(!aux.equals(""))
        {
            // A number too long for an int is past the game count, as a large one is.
            try
            {
                from = Integer.valueOf(aux);
            }
            catch (NumberFormatException e)
            {
                from = Integer.MAX_VALUE;
            }
        }
        if(from <= 0)
        {
            from = 1;
        }
        // A start beyond gameCount goes back to the first game, not the last: with gameCount 564,
        // an input of 600 becomes 1.
        if(from > activity.gameCount)
        {
            from = 1;
        }
        // rangeStart is zero-based, while rangeEnd below keeps the one-based number: an input of 5
        // to 10 gives rangeStart 4 and rangeEnd 10.
        activity.rangeStart = from - 1;
        int to = 1;
        aux = toField.getText().toString();
        if(!aux.equals(""))
        {
            try
            {
                to = Integer.valueOf(aux);
            }
            catch (NumberFormatException e)
            {
                to = Integer.MAX_VALUE;
            }
        }
        if(to <= 0)
        {
            to = 1;
        }
        // An end beyond gameCount is capped at gameCount, so 600 with 564 games becomes 564; if
        // gameCount is 0, the end becomes 0.
        if(to > activity.gameCount)
        {
            to = activity.gameCount;
        }
        activity.rangeEnd = to;
        // The dialog is closed before startWithOpeningsRange runs.
        dialog.dismiss();
        activity.startWithOpeningsRange();
    }
}
