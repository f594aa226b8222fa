/*
 * Robolectric tests of PreferenciasActivity, the preference screen. start() builds and sets up the
 * activity. Most tests write values straight into the default SharedPreferences with commit() and
 * read each preference's summary back through findPreference. The last test finds the
 * custom-colours row in the root adapter and clicks it to see which activity is started for a
 * result.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PreferenciasActivityTest {

    private PreferenciasActivity start() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClassName("app.packs.chessenginestournament", PreferenciasActivity.class.getName());
        return Robolectric.buildActivity(PreferenciasActivity.class, intent).setup().get();
    }

    private static SharedPreferences prefs(PreferenciasActivity activity) {
        // Edits made through this store are the ones whose summaries the tests then read.
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private static String summary(PreferenciasActivity activity, String key) {
        // String.valueOf turns a null summary into "null", so a missing summary fails the
        // assertion rather than throwing.
        return String.valueOf(activity.findPreference(key).getSummary());
    }

    @Test
    public void opensWithThePreferencesAndTheTitlesSetInCode() {
        PreferenciasActivity prefsScreen = start();

        assertEquals(prefsScreen.getString(R.string.title_activity_preferencias), prefsScreen.getTitle());
        assertEquals(prefsScreen.getTitle(), prefsScreen.getActionBar().getTitle());
        assertNotNull(prefsScreen.getPreferenceScreen());
        // The custom-colours title is two string resources joined by a newline.
        assertEquals(prefsScreen.getString(R.string.rec_colores_definidos_usuario) + "\n"
                        + prefsScreen.getString(R.string.rec_colores_personalizados),
                prefsScreen.findPreference("cla_ColoresPersonalizados").getTitle());
        // The device preference's summary is the device model name.
        assertEquals(Build.MODEL, summary(prefsScreen, "cla_DeviceDef"));
    }

    @Test
    public void listSummaryShowsTheEntryForTheStoredValue() {
        PreferenciasActivity prefsScreen = start();
        String[] sizes = prefsScreen.getResources().getStringArray(R.array.TamannoJugadas);
        String[] levels = prefsScreen.getResources().getStringArray(R.array.Nivel_Jugadas);
        String[] themes = prefsScreen.getResources().getStringArray(R.array.Color_Temas);

        // Three index rules: value-1, value-11 and value itself.
        prefs(prefsScreen).edit().putString("cla_TamannoJugadas", "2")
                .putString("cla_NivelJugadas", "12")
                .putString("cla_ColorTemas", "3").commit();

        // Stored "2" gives entry 1 of TamannoJugadas, "12" gives entry 1 of Nivel_Jugadas and "3"
        // gives entry 3 of Color_Temas.
        assertEquals(sizes[1], summary(prefsScreen, "cla_TamannoJugadas"));
        assertEquals(levels[1], summary(prefsScreen, "cla_NivelJugadas"));
        assertEquals(themes[3], summary(prefsScreen, "cla_ColorTemas"));
    }

    @Test
    public void textSummaryShowsTheStoredValueOrAQuestionMarkWhenEmpty() {
        PreferenciasActivity prefsScreen = start();

        prefs(prefsScreen).edit().putString("cla_RoundDef", "5").commit();
        assertEquals("5", summary(prefsScreen, "cla_RoundDef"));
        prefs(prefsScreen).edit().putString("cla_RoundDef", "").commit();
        // An empty stored string shows "?" instead of an empty summary.
        assertEquals("?", summary(prefsScreen, "cla_RoundDef"));
    }

    @Test
    public void customColoursEntryOpensTheColoursScreen() {
        PreferenciasActivity prefsScreen = start();
        ListAdapter rows = prefsScreen.getPreferenceScreen().getRootAdapter();
        // Finds the adapter position of the custom-colours preference by comparing each item by
        // identity.
        int row = 0;
        while (rows.getItem(row) != prefsScreen.findPreference("cla_ColoresPersonalizados")) row++;

        shadowOf(prefsScreen.getListView()).performItemClick(row);

        // Returns the intent and request code of the next startActivityForResult call the activity
        // made.
        ShadowActivity.IntentForResult started = shadowOf(prefsScreen).getNextStartedActivityForResult();
        assertEquals(ColoresActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
    }
}
