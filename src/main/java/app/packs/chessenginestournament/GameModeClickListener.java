/*
 * Turns a game-mode dialog choice into a call to chooseEngineSides, whose two flags say whether
 * the engine takes White and whether it takes Black.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

/**
 * Item 0 lets the engine play White, item 1 Black, item 2 both sides.
 */
final class GameModeClickListener implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;

    GameModeClickListener(PrincipalActivity activityRef)
    {
        this.activity = activityRef;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Any index outside 0 to 2 leaves the engine sides as they were.
        switch (which)
        {
            case 0:
                activity.chooseEngineSides(true, false);
                break;
            case 1:
                activity.chooseEngineSides(false, true);
                break;
            case 2:
                activity.chooseEngineSides(true, true);
                break;
            default:
                break;
        }
    }
}
