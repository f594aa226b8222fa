/*
 * On long press, empties the info panel's item and value lists when that panel exists and is
 * hidden, may halt autoplay, and then opens the activity's menu.
 */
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
        // The info panel lists are cleared only while the panel exists and is GONE.
        if ((activity.infoPanel != null) && (activity.infoPanel.getVisibility() == View.GONE))
        {
            // onInfoPanelHidden runs before the two lists are emptied.
            activity.onInfoPanelHidden();
            activity.infoPanelItems.clear();
            activity.infoPanelValues.clear();
        }

        // Autoplay is halted here only when the stop-on-touch setting is on.
        if (activity.stopAutoOnTouch)
            activity.autoPlayActive = false;

        PrincipalActivity.showMenu(activity);
        // Returning true consumes the long press, so no ordinary click is delivered for it.
        return true;
    }
}
