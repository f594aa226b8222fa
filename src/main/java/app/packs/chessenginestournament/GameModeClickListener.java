package app.packs.chessenginestournament;

import android.content.DialogInterface;

/**
 * Item 0 passes mode 1 and item 1 passes mode 2 to access$4100; item 2 takes a separate path.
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
        switch (which)
        {
            case 0:
                PrincipalActivity.access$4100(activity, 1);
                break;
            case 1:
                PrincipalActivity.access$4100(activity, 2);
                break;
            case 2:
                PrincipalActivity.access$4200(activity);
                break;
            default:
                break;
        }
    }
}
