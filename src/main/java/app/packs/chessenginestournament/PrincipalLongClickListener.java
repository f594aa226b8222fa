package app.packs.chessenginestournament;

import android.view.View;

/**
 * Long click: clears the info panel's lists when the panel is hidden, then shows the main menu.
 */
final class PrincipalLongClickListener implements View.OnLongClickListener {
    final PrincipalActivity activity;

    PrincipalLongClickListener(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (activity.infoPanel != null && activity.infoPanel.getVisibility() == View.GONE) {
            activity.onInfoPanelHidden();
            activity.infoPanelItems.clear();
            activity.infoPanelValues.clear();
        }

        if (activity.stopAutoOnTouch) {
            activity.autoPlayActive = false;
        }
        PrincipalActivity.showMenu(activity);
        // Returning true consumes the long click, so no normal click follows.
        return true;
    }
}
