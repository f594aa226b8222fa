package app.packs.chessenginestournament;

import android.view.View;

final class ClearSelectionLongClickListener implements View.OnLongClickListener
{
    final PrincipalActivity activity;

    ClearSelectionLongClickListener(PrincipalActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onLongClick(View v)
    {
        // The selection is cleared only while the controls panel exists and is GONE.
        if ((activity.controlsPanel != null) && (activity.controlsPanel.getVisibility() == View.GONE))
        {
            PrincipalActivity.access$6500(activity);
            activity.selectedFrom.clear();
            activity.selectedTo.clear();
        }

        if (activity.stopAutoOnTouch)
            activity.autoPlayActive = false;

        PrincipalActivity.access$11600(activity);
        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }
}
