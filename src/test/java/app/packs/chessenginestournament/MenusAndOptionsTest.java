/*
 * Robolectric tests that drive PrincipalActivity through its long-click main menu, the dialogs it
 * opens, and the result from the settings activity. State is read through the activity's fields
 * and, for boardView, through reflection. Each test starts with cleared purchases, storage
 * permission granted and the long-click notice turned off in the default preferences. launch runs
 * the main looper so that posted work finishes. menu walks nested AlertDialogs by item index.
 * latestDialogContent reaches a custom Dialog's views by child position. BillingHelper's test
 * hooks mark or clear a purchase, and the activity is relaunched after marking one before
 * fullVersion is checked.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.packs.chessenginestournament.billing.BillingHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main menu, the board options, the settings, the notices, the about/rating dialogs and the full version. */
@RunWith(RobolectricTestRunner.class)
public class MenusAndOptionsTest {

    /**
     * Some tests replace pa with a fresh launch, and the helpers below always act on the current
     * one.
     */
    private PrincipalActivity pa;
    /**
     * These are the app's default SharedPreferences. Every launched activity shares them, so
     * values written here reach the next launch and the settings result.
     */
    private SharedPreferences prefs;

    @Before
    public void start() {
        // Purchases are cleared before and after each test, so one marked in one test does not
        // carry into the next.
        BillingHelper.clearPurchasesForTest();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously before the launch, so the notice dialog does not appear.
        // theLongClickNoticeCanBeSilencedForGood turns it back on to test it.
        prefs.edit().putBoolean("cla_MostrarAvisoClickLargo", false).commit();
        pa = launch();
    }

    @After
    public void clearPurchases() { BillingHelper.clearPurchasesForTest(); }

    private static PrincipalActivity launch() {
        PrincipalActivity a = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // Idling runs the tasks queued on the main looper during start, so the assertions see
        // their effects.
        idle();
        return a;
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * The private boardView field is read by name through reflection. A renamed field fails only
     * at run time, and a field that is not an int throws ClassCastException on the Integer cast.
     */
    private int viewInt(String field) { return (Integer) ReflectionHelpers.getField(pa.boardView, field); }

    /** Opens the main menu the way the app does (long click on a nav button) and picks items down the menus. */
    private void menu(int... items) {
        // Each click reads the latest AlertDialog, so every item except the last must open the
        // sub-menu the next index refers to. Idling after each click lets that dialog appear.
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        for (int item : items) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            idle();
        }
    }

    /**
     * The content of the latest custom Dialog. About: 1 screen-on Switch, 2 buy, 3 rate. Rating: 2 later,
     * 3 never, 4 undo the purchase. Full-version warning: 1 buy.
     */
    private static ViewGroup latestDialogContent() {
        // The first child of android.R.id.content is the view set as the dialog's content, and the
        // indexes listed above are positions inside it.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private void tap(String square) {
        PrincipalActivityTest.tap(pa, square);
    }

    @Test
    public void mainMenuHasFourteenItemsHelpCopiesItsTextAndSettingsStartForRequest1000() {
        // Item 13 is help. Its neutral button copies the help text to the clipboard and shows a
        // toast. Item 11 opens the settings.
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(14, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(13);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        String helpText = pa.getString(R.string.rec_ayuda_texto);
        assertEquals(helpText, shadowOf(help).getMessage().toString());
        help.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) pa.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(helpText, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(pa.getString(R.string.rec_texto_copiado), ShadowToast.getTextOfLatestToast());

        menu(11);
        ShadowActivity.IntentForResult started = shadowOf(pa).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        assertEquals(PreferenciasActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void boardOptionsTurnTheBoardToggleCoordinatesAndTouchAndApplySquareColoursAtOnce() {
        // Item 2 opens the board options. Sub-item 0 flips the board, both in the activity and in
        // the view, 2 turns coordinates off (the coordinate colour becomes 0), 4 enables touch,
        // and 3 opens an 11-row colour list.
        menu(2, 0);
        assertTrue(pa.boardFlipped && (Boolean) ReflectionHelpers.getField(pa.boardView, "flipped"));
        menu(2, 2);
        assertFalse(pa.showCoordinates);
        assertEquals(0, viewInt("coordinateColor"));
        menu(2, 4);
        assertTrue(pa.touchEnabled);

        menu(2, 3);
        ListView rows = (ListView) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        assertEquals(11, rows.getAdapter().getCount());
        // Clicking row 2 with a null view selects cell 2, applies its dark and light colours to
        // the view, sets presetId to -1, and flags row 2 but not row 1.
        rows.performItemClick(null, 2, 2);
        assertEquals("2 -3372971 -793661 -1", pa.selectedCell + " " + pa.darkColor + " " + pa.lightColor + " " + pa.presetId);
        assertEquals(-3372971, viewInt("darkColor"));
        assertTrue(pa.cellOptions.get(2).flag && !pa.cellOptions.get(1).flag);
        // Row 7 sets presetId and boardTexture to 7 and clears row 2's flag.
        rows.performItemClick(null, 7, 7);
        assertEquals("7 7", pa.selectedCell + " " + pa.presetId);
        assertEquals(7, viewInt("boardTexture"));
        assertFalse(pa.cellOptions.get(2).flag);
    }

    @Test
    public void settingsAreAppliedOnReturnFromRequest1000() {
        menu(11);
        ShadowActivity.IntentForResult started = shadowOf(pa).getNextStartedActivityForResult();
        // The preferences are written as strings, the way a list preference stores them, and the
        // custom colour is a hex string. They change while the settings activity is open.
        prefs.edit().putString("cla_TamannoJugadas", "8").putString("cla_ColorCasillas", "0")
                .putString("cla_ColorCasillasBlancasPers", "0xFF112233").commit();
        idle();
        // 18 and 1 are the values from the start, which shows that the activity applies settings
        // only when request 1000 returns.
        assertEquals("18 1", pa.movesTextSize + " " + pa.selectedCell); // not applied before the return

        shadowOf(pa).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        // A stored "8" yields a moves text size of 28 here.
        assertEquals(28, pa.movesTextSize);
        // The text size is compared in pixels. 28 sp is converted with the display metrics, with a
        // tolerance of 0.01.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, pa.getResources().getDisplayMetrics());
        assertEquals(px, pa.movesView.getTextSize(), 0.01f);
        // Cell 0 takes its light colour from cla_ColorCasillasBlancasPers. The applied colours are
        // also saved as the current ones, including a dark colour this test never set.
        assertEquals(0 + " " + 0xFF112233, pa.selectedCell + " " + pa.lightColor);
        assertEquals(0xFF112233, viewInt("lightColor"));
        assertEquals(0xFF112233, prefs.getInt("cla_ColorCasillasBlancasActual", 0));
        assertEquals(0xFF408008, prefs.getInt("cla_ColorCasillasNegrasActual", 0));
    }

    @Test
    public void boardNotationBarAndTagSettingsTakeEffectOnReturnFromRequest1000AndTheLandscapeSizeAtStart() {
        menu(11);
        ShadowActivity.IntentForResult started = shadowOf(pa).getNextStartedActivityForResult();
        // These settings cover piece, coordinate and guide colours, custom arrow and cursor
        // colours, the frame, the button bar, the long click, the default player and event types,
        // and the landscape board size.
        prefs.edit().putString("cla_ColorPiezas", "2").putString("cla_ColorCoordenadas", "3").putString("cla_ColorGuiaJugadasTablero", "2")
                .putString("cla_ColorFlechasAnalisis", "6").putString("cla_ColorFlechasAnalisisPers", "0xFF123456")
                .putString("cla_ColoresBloqueJugadas", "2").putString("cla_ColorCursorJugadasPers", "0xFF00FFFF")
                .putString("cla_TipoMarcoTablero", "1").putString("cla_ColorMarcoTableroPers", "0xFF0000AA")
                .putString("cla_SeleccionarBotones", "2").putString("cla_LongClickJugadas", "2").putString("cla_WhiteTypeDef", "2")
                .putString("cla_EventTypeDef", "3").putString("cla_TamannoTableroHoriz", "1").commit();
        shadowOf(pa).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        // The piece, coordinate, principal-arrow and analysis colours are compared as one string,
        // so a failure shows all five values together.
        assertEquals(0xFFFFFFF0 + " " + 0xFF654321 + " " + Color.BLACK + " " + Color.GREEN + " " + 0xFF123456, viewInt("whitePieceColor") + " "
                + viewInt("blackPieceColor") + " " + viewInt("coordinateColor") + " " + viewInt("principalArrowColor") + " " + viewInt("analysisColor"));
        assertEquals(0xFF0000AA, ((ColorDrawable) pa.boardView.getBackground()).getColor());
        // With cla_SeleccionarBotones at "2", the navigation bar is hidden, the play button is
        // visible, and the custom cursor colour becomes highlightColor.
        assertEquals(View.GONE + " " + View.VISIBLE + " " + 0xFF00FFFF, pa.navButtons.getVisibility() + " " + pa.playButton.getVisibility() + " " + pa.highlightColor);
        // After these settings, a long click on id_btnMotores shows a list of 14 items.
        pa.findViewById(R.id.id_btnMotores).performLongClick();
        assertEquals("true 14", ShadowAlertDialog.getLatestAlertDialog().isShowing() + " " + ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        // A new game with an opening: its tags, the opening in the opening colour, and the long click copies the PGN.
        PrincipalActivity.applyGameSetup(pa, "C40|King's Knight Opening|", "1.e4 e5 2.Nf3", 0);
        pa.playMove("b8c6");
        // The defaults "2" and "3" give "human" for White and "match" for the event, and Black's
        // type stays empty.
        assertEquals("human||match", pa.gameTags.whiteType + "|" + pa.gameTags.blackType + "|" + pa.gameTags.eventType);
        Spanned notation = (Spanned) pa.movesView.getText();
        // The first ForegroundColorSpan covers exactly the opening moves, from offset 0 to its
        // end.
        ForegroundColorSpan opening = notation.getSpans(0, notation.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFCC8800 + " 1.e4 e5 2.Nf3", opening.getForegroundColor() + " " + notation.subSequence(0, notation.getSpanEnd(opening)));
        pa.movesView.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) pa.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pa.buildPgnText(0), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The "+land" qualifier applies to activities launched afterwards, hence the relaunch.
        RuntimeEnvironment.setQualifiers("+land");
        pa = launch();
        int height = pa.getResources().getDisplayMetrics().heightPixels;
        // The width is computed left to right in integer steps. A height of 470 gives 470 * 3 / 5
        // = 282, then 282 * 7 / 10 = 197.
        assertEquals(height * 3 / 5 * 7 / 10, pa.boardView.getLayoutParams().width);
    }

    @Test
    public void theLongClickNoticeCanBeSilencedForGood() {
        // The notice is enabled again and the activity relaunched, so the notice shows at start.
        prefs.edit().putBoolean("cla_MostrarAvisoClickLargo", true).commit();
        pa = launch();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(pa.getString(R.string.rec_aviso_click_largo), shadowOf(notice).getMessage().toString());
        ((CheckBox) shadowOf(notice).getView()).performClick();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Ticking the check box and confirming stores false, so later launches skip the notice.
        assertFalse(prefs.getBoolean("cla_MostrarAvisoClickLargo", true));
        launch();
        // The relaunch opens no new AlertDialog, so the latest one is still the old notice.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutShowsTheAppNameAndVersionAsItsTitle() {
        menu(4);
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.R.id.title);
        assertTrue(title.isShown());
        assertEquals(pa.getString(R.string.app_name) + " v1.0", title.getText().toString());
    }

    @Test
    public void theAboutSwitchIsRefusedUnpaidAndAllowedWithTheFullVersion() {
        menu(4);
        Dialog about = ShadowDialog.getLatestDialog();
        ((Switch) latestDialogContent().getChildAt(1)).performClick();
        assertEquals(pa.getString(R.string.rec_opcion_no_libre), ShadowToast.getTextOfLatestToast());
        assertFalse(pa.optionEnabled || prefs.getBoolean("cla_PantallaEncendida", false) || about.isShowing());

        // The purchase is marked and the activity relaunched before fullVersion is asserted.
        BillingHelper.markPurchasedForTest("prscutm");
        pa = launch();
        assertTrue(pa.fullVersion);
        menu(4);
        ((Switch) latestDialogContent().getChildAt(1)).performClick();
        assertTrue(pa.optionEnabled && prefs.getBoolean("cla_PantallaEncendida", false));
        // With the full version, the Switch sets the keep-screen-on window flag as well as the
        // field and the preference.
        assertTrue((pa.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void ratingDialogLaterOnlyClosesAndNeverStopsTheRatingPrompt() {
        menu(4);
        // Child 3 of the about dialog opens the rating dialog, which sets dialogShowing.
        latestDialogContent().getChildAt(3).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(pa.dialogShowing);
        // "Later" (child 2) closes the dialog and clears dialogShowing, but leaves showRateApp on
        // and writes no preference.
        latestDialogContent().getChildAt(2).performClick();
        assertFalse(rating.isShowing() || pa.dialogShowing);
        assertTrue(pa.showRateApp && !prefs.contains("cla_MostrarValorarApp"));

        menu(4);
        latestDialogContent().getChildAt(3).performClick();
        rating = ShadowDialog.getLatestDialog();
        // "Never" (child 3) turns showRateApp off and stores false in cla_MostrarValorarApp.
        latestDialogContent().getChildAt(3).performClick();
        assertFalse(rating.isShowing() || pa.showRateApp || prefs.getBoolean("cla_MostrarValorarApp", true));
    }

    @Test
    public void anUnpaidPurchaseFailsAndABoughtFullVersionCanBeUndone() throws InterruptedException {
        assertFalse(pa.fullVersion || pa.isLicensed());
        String failure = pa.getString(R.string.rec_error_en_la_compra) + "\n" + pa.getString(R.string.rec_o_compra_cancelada);
        for (int attempt = 0; attempt < 2; attempt++) { // the failed flow releases the helper for the next one
            menu(4);
            // Child 2 of the about dialog opens the full-version warning. Its child 1 starts the
            // purchase, which closes the warning and shows the failure message.
            latestDialogContent().getChildAt(2).performClick();
            Dialog warning = ShadowDialog.getLatestDialog();
            latestDialogContent().getChildAt(1).performClick();
            assertFalse(warning.isShowing());
            AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(failure, shadowOf(message).getMessage().toString());
            // The message is dismissed before the next attempt.
            message.dismiss();
        }

        BillingHelper.markPurchasedForTest("prscutm");
        pa = launch();
        assertTrue(pa.fullVersion && pa.isLicensed());
        menu(4);
        // Child 3 of the about dialog opens the rating dialog, and its child 4 undoes the
        // purchase.
        latestDialogContent().getChildAt(3).performClick();
        latestDialogContent().getChildAt(4).performClick();
        // The loop polls up to 200 times at 10 ms, about two seconds in all.
        for (int i = 0; i < 200 && pa.isLicensed(); i++) // the consume runs on its own thread
            Thread.sleep(10);
        assertFalse(pa.isLicensed());
        // The switch asks the inventory again, so the consumed purchase no longer enables it.
        menu(4);
        ((Switch) latestDialogContent().getChildAt(1)).performClick();
        assertFalse(pa.optionEnabled);
        assertEquals(pa.getString(R.string.rec_opcion_no_libre), ShadowToast.getTextOfLatestToast());
        // The option stored while bought does not pass the purchase check at the next start.
        prefs.edit().putBoolean("cla_PantallaEncendida", true).commit();
        pa = launch();
        // After the relaunch the window has no keep-screen-on flag, and the stored true has been
        // reset to false.
        assertFalse((pa.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0 || prefs.getBoolean("cla_PantallaEncendida", true));
    }

    @Test
    public void aMateShowsTheEndOfGameMessageWhoseFirstButtonStartsANewGame() {
        pa.boardView.draw(new Canvas(Bitmap.createBitmap(pa.boardView.getWidth(), pa.boardView.getHeight(),
                Bitmap.Config.ARGB_8888)));
        // The well-known shortest mate: 1.f3 e5 2.g4 Qh4#. Each move is played as a tap on its
        // from-square, then on its to-square.
        for (String m : new String[] { "f2f3", "e7e5", "g2g4", "d8h4" }) {
            tap(m.substring(0, 2));
            tap(m.substring(2, 4));
        }
        assertTrue(pa.gameFinished);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The end-of-game dialog does not exist yet right after the mate. It appears only after
        // the main looper is advanced by 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, end);
        assertEquals(pa.getString(R.string.rec_fin_partida), shadowOf(end).getTitle().toString());
        assertEquals(pa.getString(R.string.rec_jaque_mate) + " 0-1", shadowOf(end).getMessage().toString());
        assertTrue(pa.dialogShowing); // the rating prompt comes with it while cla_MostrarValorarApp is on

        // The positive button starts a new game: the move list drops back to one entry, the
        // position returns to the initial FEN, and gameFinished is cleared.
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, pa.moves.size());
        assertEquals(pa.initialFen, pa.currentFen);
        assertFalse(pa.gameFinished);
    }
}
