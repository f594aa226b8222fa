/*
 * Dispatches main-menu choices by index to the activity: engine selection, the next game, the
 * standings or the end of the tournament.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

/**
 * Main menu handler. In case 1 an active tournament at round 3 or above with no games loaded
 * reloads openings before going on; otherwise the next game starts.
 */
final class MainMenuClickListener2 implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;

    MainMenuClickListener2(PrincipalActivity activityRef)
    {
        this.activity = activityRef;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case 0:
                activity.showEngineSelection();
                break;
            case 1:
                // prepareGame runs before the test, so the conditions below see whatever state it
                // leaves.
                activity.prepareGame();
                if(activity.tournamentActive && activity.tournamentRound >= 3 && activity.gameCount <= 0)
                {
                    // A rangeStart of -1 becomes 0 before the range is used.
                    if(activity.rangeStart == -1)
                    {
                        activity.rangeStart = 0;
                    }
                    // gameCount is set to zero here, so a later test sees no games until the book
                    // load or the fixed count below sets it again.
                    activity.gameCount = 0;
                    // If the book is not the first entry in fileNames, openPgnBook loads it. If it
                    // is, gameCount is set to the fixed 564 and the range dialog opens at once,
                    // where MoveRangeDialogListener clamps the typed range to that count.
                    if(!activity.pgnBook().equals(activity.fileNames.get(0)))
                    {
                        activity.openPgnBook();
                    }
                    else
                    {
                        activity.gameCount = 564;
                        activity.showRangeDialog();
                    }
                }
                else
                {
                    // Outside that case the tournament simply goes on to its next game.
                    activity.nextGame();
                }
                break;
            case 2:
                activity.showStandings();
                break;
            case 3:
                activity.endTournament();
                break;
            default:
                break;
        }
    }
}
