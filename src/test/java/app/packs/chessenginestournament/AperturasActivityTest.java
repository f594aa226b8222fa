/*
 * Drives the openings list activity under Robolectric. Each test launches it with a
 * comma-separated favourites extra, then picks a row, toggles row stars, runs a search or switches
 * the list filter. It then checks the result intent and the count label. Picking a row sets
 * RESULT_OK with the opening's parts and finishes the activity, while back returns only the
 * favourites string, so the helpers read the result from the shadow activity either way.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AperturasActivityTest {

    /**
     * The favourites go in under "cla_sVarFavoritas", the same key the result intent is read back
     * from. An empty string starts with no starred rows.
     */
    private static Intent launch(String favourites) {
        return new Intent(Intent.ACTION_MAIN)
                .setClassName("app.packs.chessenginestournament", AperturasActivity.class.getName())
                .putExtra("cla_sVarFavoritas", favourites);
    }

    private static AperturasActivity start(String favourites) {
        // setup() takes the activity through create, start and resume, so the list view and its
        // adapter exist before any helper touches them.
        return Robolectric.buildActivity(AperturasActivity.class, launch(favourites)).setup().get();
    }

    private static void pick(AperturasActivity activity, int row) {
        // performItemClick goes through the list's item click listener, as a tap on the row does.
        shadowOf((ListView) activity.findViewById(R.id.listview)).performItemClick(row);
    }

    /** Clicks the star of a row, as the user does, through the row view the adapter builds. */
    private static void toggleStar(AperturasActivity activity, int row) {
        ListView list = activity.findViewById(R.id.listview);
        // getView with a null convert view builds a fresh row bound to that position, so its star
        // toggles that row even if the list never laid it out.
        list.getAdapter().getView(row, null, list).findViewById(R.id.id_imgChkVarFavoritas).performClick();
    }

    private static String shown(AperturasActivity activity) {
        // The label ends with ": " and the number of rows listed, which the tests match with
        // endsWith.
        return ((TextView) activity.findViewById(R.id.id_tvResultado)).getText().toString();
    }

    private static String favouritesOnBack(AperturasActivity activity) {
        activity.onBackPressed();
        // Asserted here so every caller also checks that back reports success before its
        // favourites are read.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("cla_sVarFavoritas");
    }

    @Test
    public void pickingAnOpeningReturnsItsCodeNamesAndMoves() {
        AperturasActivity activity = start("3,7");
        // With no filter applied, all 2014 openings are counted.
        assertTrue(shown(activity).endsWith(": 2014"));

        pick(activity, 5); // A00:Benko's opening; reversed Alekhine:1.g3 e5 2.Nf3:5

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("A00", result.getStringExtra("cla_sECO"));
        assertEquals("Benko's opening", result.getStringExtra("cla_sOpening"));
        assertEquals("reversed Alekhine", result.getStringExtra("cla_sVariation"));
        // The moves keep a leading space: it is the text after the colon in the row's data.
        assertEquals(" 1.g3 e5 2.Nf3", result.getStringExtra("cla_sVariante"));
        // Picking an opening passes the favourites through unchanged.
        assertEquals("3,7", result.getStringExtra("cla_sVarFavoritas"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOpeningWithoutVariationReturnsAnEmptyVariation() {
        AperturasActivity activity = start("");
        pick(activity, 0); // A00:Polish (Sokolsky) opening:1.b4:0

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Polish (Sokolsky) opening", result.getStringExtra("cla_sOpening"));
        assertEquals("", result.getStringExtra("cla_sVariation"));
        assertEquals("", result.getStringExtra("cla_sVarFavoritas"));
    }

    @Test
    public void starredRowsAreReturnedOnBack() {
        AperturasActivity activity = start("");
        toggleStar(activity, 12);
        toggleStar(activity, 3);
        // Each click flips the row's star, so row 3 ends unstarred and only row 12 is returned.
        toggleStar(activity, 3); // a second click removes the star

        assertEquals("12", favouritesOnBack(activity));
    }

    @Test
    public void favouritesPassedInAreListedAndCanBeUnstarredThere() {
        AperturasActivity activity = start("12,1500");
        // Switches the list to the favourite ids, so the label counts 2, for ids 12 and 1500.
        activity.btnVarFavoritasClick(null);
        assertTrue(shown(activity).endsWith(": 2"));

        toggleStar(activity, 0); // row 0 of the filtered list is id 12
        assertEquals("1500", favouritesOnBack(activity));
    }

    @Test
    public void searchFiltersIgnoringCaseAndKeepsStarsMadeInTheResults() {
        ActivityController<AperturasActivity> controller =
                Robolectric.buildActivity(AperturasActivity.class, launch("")).setup();
        AperturasActivity activity = controller.get();
        // newIntent hands the ACTION_SEARCH intent to the running activity, which filters its list
        // by the query.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "NAJDORF"));

        ListView list = activity.findViewById(R.id.listview);
        // The query is in upper case, yet 20 rows match, so the match ignores case.
        assertEquals(20, list.getAdapter().getCount());
        assertTrue(shown(activity).endsWith(": 20"));

        toggleStar(activity, 0); // B90:Sicilian; Najdorf:...:668
        // The star was set on row 0 of the filtered list but is kept by id 668, so it survives the
        // return to all 2014 rows.
        activity.btnTodosClick(null);
        assertEquals(2014, list.getAdapter().getCount());
        assertEquals("668", favouritesOnBack(activity));
    }
}
