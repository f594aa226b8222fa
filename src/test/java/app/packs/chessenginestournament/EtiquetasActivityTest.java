/*
 * Robolectric tests for the tag editor screen, plus direct checks on TagValidator. start builds
 * the same extras the main screen sends: every tag is set to empty, then defaults are set, then
 * per-test overrides, and the screen is driven to a visible state. Tests edit fields through their
 * views, close the screen with onBackPressed, and answer the resulting dialog through its buttons.
 * After the main looper has drained, they read the result code and result intent from the
 * activity's shadow.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EtiquetasActivityTest {

    /**
     * These are the 25 PGN tag names whose extras carry the "cla_" prefix; start seeds every one
     * of them, so a tag left out here reaches the screen with no extra at all.
     */
    static final String[] TAGS = {"Event", "Site", "Date", "Round", "White", "Black", "Result", "ECO",
            "Opening", "Variation", "WhiteElo", "BlackElo", "PlyCount", "EventDate", "TimeControl",
            "Termination", "TerminationDetails", "Annotator", "Device", "WhiteType", "BlackType",
            "EventType", "OtherTags", "SetUp", "FEN"};

    /** The extras the main screen sends (addTagExtras), with its defaults for a new game. */
    private EtiquetasActivity start(String moves, String... tagValuePairs) {
        // The intent is built without a Context, so the target component is named by package and
        // class strings.
        Intent intent = new Intent().setClassName("app.packs.chessenginestournament",
                EtiquetasActivity.class.getName());
        // Every tag gets an empty value first so all 25 extras exist, and the defaults below then
        // overwrite some of them.
        for (String tag : TAGS) intent.putExtra("cla_" + tag, "");
        // The placeholders "?" for Round, "-" for both Elos and "0" for SetUp must not be reported
        // as malformed, which the malformed-tag test asserts; the moves text travels under its own
        // extra.
        intent.putExtra("cla_Event", "Casual").putExtra("cla_Date", "2024.05.01")
                .putExtra("cla_Round", "?").putExtra("cla_White", "Carlsen")
                .putExtra("cla_Black", "Caruana").putExtra("cla_Result", "*")
                .putExtra("cla_WhiteElo", "-").putExtra("cla_BlackElo", "-")
                .putExtra("cla_SetUp", "0").putExtra("cla_JugadasTV", moves);
        // These tag-and-value pairs override the defaults, so the array must have even length;
        // with an odd length, tagValuePairs[i + 1] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < tagValuePairs.length; i += 2)
            intent.putExtra("cla_" + tagValuePairs[i], tagValuePairs[i + 1]);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and click handlers are live when it is returned.
        return Robolectric.buildActivity(EtiquetasActivity.class, intent).setup().get();
    }

    private static AlertDialog latestDialog() {
        // This returns null if no dialog has been shown, and the cast throws ClassCastException if
        // the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Draining the main looper lets the work posted by the click, such as listener callbacks
        // and finish, run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedTagIsReturnedAfterConfirmingTheChangedDialog() {
        EtiquetasActivity tags = start("1.e4 e5 ");
        ((EditText) tags.findViewById(R.id.id_edEvent)).setText("Club final");

        // When a field has changed, back must ask for confirmation instead of finishing at once.
        tags.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals(tags.getString(R.string.rec_etiquetas_modificadas),
                shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        Intent result = shadowOf(tags).getResultIntent();
        assertTrue(result.getBooleanExtra("cla_EtiModificadas", false));
        assertEquals("Club final", result.getStringExtra("cla_Event"));
        assertEquals("Carlsen", result.getStringExtra("cla_White"));
        assertEquals("?", result.getStringExtra("cla_Round"));
        // The 25 tags minus the three asserted absent leave 22, and the modified flag makes 23, so
        // adding or dropping any returned extra breaks this count.
        assertEquals(23, result.getExtras().size());
        assertFalse(result.hasExtra("cla_SetUp") || result.hasExtra("cla_FEN") || result.hasExtra("cla_OtherTags"));
        assertTrue(tags.isFinishing());
    }

    @Test
    public void malformedTagsAreListedAndOkStoresThemAnyway() {
        EtiquetasActivity tags = start("1.e4 e5 ");
        ((EditText) tags.findViewById(R.id.id_edWhiteElo)).setText("abc");
        ((EditText) tags.findViewById(R.id.id_edDate)).setText("2024.5.1");

        tags.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals(tags.getString(R.string.rec_eti_mal_formadas), shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        // Malformed tags are listed one per line in TAGS order, so Date comes before WhiteElo.
        assertTrue(message, message.contains("\nDate\nWhiteElo\n"));
        assertFalse(message, message.contains("BlackElo") || message.contains("Round") || message.contains("SetUp"));
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        // OK stores the malformed value exactly as typed.
        assertEquals("abc", shadowOf(tags).getResultIntent().getStringExtra("cla_WhiteElo"));
    }

    @Test
    public void validatorAcceptsPgnPlaceholdersButNotBlanksOrSigns() {
        // The placeholders "????.??.??", "?" and "-" pass, and mixed date separators pass, but a
        // two-digit year fails; spaces around an integer are tolerated, while an empty string or a
        // minus sign before a number fails.
        assertFalse(TagValidator.isInvalidDate("????.??.??"));
        assertFalse(TagValidator.isInvalidDate("2024/05-01"));
        assertTrue(TagValidator.isInvalidDate("24.05.01"));
        assertFalse(TagValidator.isInvalidDecimal("?"));
        assertFalse(TagValidator.isInvalidDecimal("3.1"));
        assertTrue(TagValidator.isInvalidDecimal(""));
        assertFalse(TagValidator.isInvalidInteger("-"));
        assertFalse(TagValidator.isInvalidInteger(" 2850 "));
        assertTrue(TagValidator.isInvalidInteger("-5"));
        assertTrue(TagValidator.isInvalidInteger(""));
    }

    @Test
    public void backWithNothingChangedClosesWithoutResult() {
        EtiquetasActivity tags = start("1.e4 e5 ");

        tags.onBackPressed();

        // With nothing changed, no confirmation dialog appears and no result is set, so the caller
        // sees RESULT_CANCELED.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tags).getResultCode());
        assertTrue(tags.isFinishing());
    }

    @Test
    public void cancelInTheChangedDialogDiscardsTheEdits() {
        EtiquetasActivity tags = start("1.e4 e5 ");
        ((EditText) tags.findViewById(R.id.id_edSite)).setText("Oslo");

        tags.onBackPressed();
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(tags).getResultCode());
        // Cancel leaves the result intent null, so none of the edits reach the caller.
        assertNull(shadowOf(tags).getResultIntent());
        assertTrue(tags.isFinishing());
    }

    @Test
    public void resultFieldOpensTheFourResultsAndTakesThePickedOne() {
        EtiquetasActivity tags = start("1.e4 e5 ");
        TextView result = tags.findViewById(R.id.id_tvedResult);

        result.performClick();
        ShadowAlertDialog picker = shadowOf(latestDialog());
        // The picker offers exactly these four results in this order, and index 3 is "0-1".
        assertEquals(Arrays.asList("*", "1-0", "1/2-1/2", "0-1"), Arrays.asList(picker.getItems()));
        picker.clickOnItem(3);

        assertEquals("0-1", result.getText().toString());
    }

    @Test
    public void ecoButtonWithEmptyEcoFindsTheCodeFromTheMovesIgnoringAnnotations() {
        // The "!" after Nf3 must not stop these moves from matching B50.
        EtiquetasActivity tags = start("1.e4 c5 2.Nf3! d6 ");
        EditText eco = tags.findViewById(R.id.id_edECO);

        ((ViewGroup) eco.getParent()).getChildAt(2).performClick();

        assertEquals("B50", eco.getText().toString());
        assertEquals("Sicilian", ((EditText) tags.findViewById(R.id.id_edOpening)).getText().toString());
        assertEquals("", ((EditText) tags.findViewById(R.id.id_edVariation)).getText().toString());
    }

    @Test
    public void ecoButtonWithTypedEcoOffersLookUpAndRestore() {
        // The started values for ECO, Opening and Variation give the restore choice something to
        // bring back.
        EtiquetasActivity tags = start("1.e4 c5 2.Nf3 d6 ", "ECO", "B00", "Opening", "Mine", "Variation", "Old");
        EditText eco = tags.findViewById(R.id.id_edECO);
        EditText opening = tags.findViewById(R.id.id_edOpening);
        EditText variation = tags.findViewById(R.id.id_edVariation);
        // The lower-case code still finds its entry, and the ECO field keeps the text as typed.
        eco.setText("b52");

        // The handler does not use its View argument, so null works; with a code already typed, it
        // opens a list of choices.
        tags.btnRefreshECOclick(null);
        // Item 1 looks up the typed code and fills Opening and Variation from the matching entry.
        shadowOf(latestDialog()).clickOnItem(1);
        assertEquals("b52", eco.getText().toString());
        assertEquals("Sicilian", opening.getText().toString());
        assertEquals("Canal-Sokolsky attack, 3...Bd7", variation.getText().toString());

        tags.btnRefreshECOclick(null);
        // Item 2 puts all three fields back to the values the screen started with.
        shadowOf(latestDialog()).clickOnItem(2);
        assertEquals(Arrays.asList("B00", "Mine", "Old"), Arrays.asList(eco.getText().toString(),
                opening.getText().toString(), variation.getText().toString()));
    }
}
