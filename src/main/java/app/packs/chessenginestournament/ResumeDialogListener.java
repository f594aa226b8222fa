/*
 * Handles the resume prompt: item 0 resumes the saved tournament, and item 1 starts again from the
 * openings. That loads the PGN book unless it is the first file listed; in that case gameCount is
 * fixed at 564 and the range dialog opens.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class ResumeDialogListener implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;

    ResumeDialogListener(PrincipalActivity activityRef)
    {
        this.activity = activityRef;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case 0:
                activity.resumeTournament();
                break;
            case 1:
                // A rangeStart of -1 becomes 0 before the range is used.
                if(activity.rangeStart == -1)
                {
                    activity.rangeStart = 0;
                }
                // gameCount is set to zero until the book load or the fixed count below sets it
                // again.
                activity.gameCount = 0;
                if(!activity.pgnBook().equals(activity.fileNames.get(0)))
                {
                    activity.openPgnBook();
                }
                else
                {
                    activity.gameCount = 564;
                    activity.showRangeDialog();
                }
                break;
            default:
                break;
        }
    }
}
