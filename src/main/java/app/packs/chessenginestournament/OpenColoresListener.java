/*
 * Preference click handler for the settings screen; returning true from onPreferenceClick marks
 * the click as handled, so the preference runs no default click action of its own.
 */
package app.packs.chessenginestournament;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens ColoresActivity with request code 100; PreferenciasActivity ignores its result.
 */
final class OpenColoresListener implements Preference.OnPreferenceClickListener {
    final PreferenciasActivity activity;

    OpenColoresListener(PreferenciasActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, ColoresActivity.class);
        activity.startActivityForResult(intent, 100);

        return true;
    }
}
