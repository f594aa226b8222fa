/*
 * Plays and browses a game on PrincipalActivity's main screen with taps, finger strokes and menu
 * picks, then checks the shown history entry, the marked move in the notation, the clipboard, the
 * screens started and the board editor's state. Setup stores the autoplay preference before
 * building the activity and draws the board once, so play can tap squares from its width. Menus
 * open by click or long click, items are chosen with pick and dialog buttons with press, and both
 * call refocus to give the screen back its window focus as a device would. Native graphics give
 * real text layouts, which fingerOn needs to place a finger on a word.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's game record through the views, menus and dialogs it wires. NATIVE: real text layouts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class GameRecordTest {

    private static final String START = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
    private PrincipalActivity pa;

    @Before
    public void start() {
        // The autoplay test sees nothing at 2900 ms and the first move at 3000 ms, so "3" is a
        // three-second step.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("cla_TiempoAutoPlay", "3").commit();
        pa = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        idle();
        // The board is drawn once into an offscreen bitmap of its own size before any test taps
        // it.
        pa.boardView.draw(new Canvas(Bitmap.createBitmap(pa.boardView.getWidth(), pa.boardView.getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    private void click(int id) { pa.findViewById(id).performClick(); idle(); }
    private void gameMenu(int item) { click(R.id.id_btnMenuPartida); pick(item); }
    /**
     * Uses a long click on the last navigation button; the first test shows all four long clicks
     * open the same menu.
     */
    private void mainMenu(int item) { pa.findViewById(R.id.id_btnFinal).performLongClick(); pick(item); }
    private void press(int button) { ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick(); refocus(); }
    /** As on a device, the screen gets the focus back from a dialog that closed. */
    private void refocus() { idle(); pa.onWindowFocusChanged(true); idle(); }
    private String clipboard() { return ((ClipboardManager) pa.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString(); }

    /** Picks an item of the newest list dialog still showing (a notice may have opened after it). */
    private void pick(int item) {
        // Among the AlertDialogs still showing that have a list, reduce keeps the last one shown.
        shadowOf((AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d instanceof AlertDialog
                && ((AlertDialog) d).getListView() != null).reduce((a, b) -> b).get()).clickOnItem(item);
        refocus();
    }

    /** A finger stroke through the points (x, y, x, y, ...), 10 ms apart: down, moves, up (one point: down only). */
    private static void stroke(View v, float... xy) {
        // Each event is timed t + 5*i ms with i stepping by 2, so points are 10 ms apart. The
        // first point is down and the last up; with one point the down test comes first, so only a
        // down is sent.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * i, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        idle();
    }

    /** Taps the squares of moves such as "e2e4" on the unflipped board. */
    private void play(String... moves) {
        // A square is a quarter of the board's width divided by two; x comes from the file letter
        // and y from the rank with rank 8 at the top, so "e2" taps at (4.5 size, 6.5 size). Each
        // square gets a down and up at one point, so a move is two taps: from, then to.
        float size = pa.boardView.getWidth() / 8;
        for (String m : moves)
            for (int i = 0; i < 4; i += 2) {
                float x = (m.charAt(i) - 'a' + 0.5f) * size, y = ('8' - m.charAt(i + 1) + 0.5f) * size;
                stroke(pa.boardView, x, y, x, y);
            }
    }

    /** A finger on the middle of the first occurrence of word in a laid-out TextView, lifted or not. */
    private static void fingerOn(TextView view, String word, boolean lift) {
        Layout layout = view.getLayout();
        int start = view.getText().toString().indexOf(word), line = layout.getLineForOffset(start);
        // x lies halfway between the left edges of the word's first and last characters; y is the
        // middle of its line; both add the view's padding.
        float x = view.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + word.length() - 1)) / 2;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // Without lift only a down is sent, which the ECO press relies on.
        if (lift) stroke(view, x, y, x, y); else stroke(view, x, y);
    }

    /** The next activity started: its request code and screen checked, its intent returned. */
    private Intent started(int requestCode, Class<?> screen) {
        ShadowActivity.IntentForResult next = shadowOf(pa).getNextStartedActivityForResult();
        // Comparing one joined string puts both values in a failure message.
        assertEquals(requestCode + " " + screen.getName(), next.requestCode + " " + next.intent.getComponent().getClassName());
        return next.intent;
    }

    /** The text under the one span of a kind, as the view shows it. */
    private static String spanned(TextView view, Class<?> kind) {
        Spanned text = (Spanned) view.getText();
        Object[] spans = text.getSpans(0, text.length(), kind);
        // Exactly one span of the kind must exist.
        assertEquals(1, spans.length);
        return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }

    /** History entry entry is shown: index, FEN and board; marked (if not null) is the notation's marked move. */
    private void assertShows(int entry, String marked) {
        assertEquals(entry, pa.shownMove);
        assertEquals(pa.moves.get(entry).split("\\|")[1], pa.currentFen);
        // placement() must match the FEN's first field, the piece placement.
        assertEquals(pa.currentFen.split(" ")[0], pa.placement());
        if (marked != null) assertEquals(marked, spanned(pa.movesView, HighlightSpan.class));
    }

    /** Clicks the editor palette's button with the given text. */
    private void paletteButton(int text) {
        // The editor palette is the explanation panel's last child; its buttons are matched by
        // their text.
        ViewGroup row = (ViewGroup) pa.explanationPanel.getChildAt(pa.explanationPanel.getChildCount() - 1);
        for (int i = 0; i < row.getChildCount(); i++)
            if (((TextView) row.getChildAt(i)).getText().toString().equals(pa.getString(text))) row.getChildAt(i).performClick();
        idle();
    }

    @Test
    public void navigationButtonsLongClicksAndNotationTapsShowTheMoves() {
        play("e2e4", "e7e5", "g1f3", "b8c6");
        // Two steps forward and one back from entry 0 land on entry 1.
        click(R.id.id_btnInicio);
        assertShows(0, null);
        click(R.id.id_btnAdelante);
        click(R.id.id_btnAdelante);
        click(R.id.id_btnAtras);
        assertShows(1, "e4");
        click(R.id.id_btnFinal);
        // Forward at the last entry stays on entry 4.
        click(R.id.id_btnAdelante);
        assertShows(4, "Nc6");
        String[] menu = pa.getResources().getStringArray(R.array.Menu_Principal);
        assertEquals(14, menu.length);
        for (int id : new int[] { R.id.id_btnInicio, R.id.id_btnAtras, R.id.id_btnAdelante, R.id.id_btnFinal }) {
            // Reset so the latest dialog is the one this long click opens.
            ShadowAlertDialog.reset();
            assertTrue(pa.findViewById(id).performLongClick());
            assertEquals(Arrays.toString(menu), Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
            assertShows(4, "Nc6");
        }
        fingerOn(pa.movesView, "e5", true);
        assertShows(2, "e5");
        // A tap on the number "2." of "2.Nf3" shows the move after it, entry 3.
        fingerOn(pa.movesView, "2.Nf3", true);
        assertShows(3, "Nf3");
        // Words of a comment are no move numbers: an ellipsis, inner dots, a word after a dot.
        pa.commentsText = "1.e4 {Wait... e.g. so} e5 2.Nf3 Nc6 ";
        pa.refreshMovesView();
        for (String word : new String[] { "Wait...", "e.g.", "so" })
            fingerOn(pa.movesView, word, true);
        assertShows(3, null);
    }

    @Test
    public void gameMenuOpensTheMovesScreenAutoplaysAndTakesBack() {
        play("e2e4", "e7e5", "g1f3");
        gameMenu(0);
        Intent request = started(2100, JugadasActivity.class);
        for (String key : request.getExtras().keySet())
            assertNotNull(key, request.getExtras().get(key));
        gameMenu(1);
        assertShows(0, null);
        // Autoplay starts from entry 0: nothing moves at 2900 ms, entry 1 shows at 3000 ms, and
        // six more seconds bring it to the last entry, where it stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertShows(0, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertShows(1, "e4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertShows(3, "Nf3");
        assertFalse(pa.autoplayRunning);
        // Item 4 takes back the last move, dropping the entry from both moves and positionHistory.
        gameMenu(4);
        assertEquals(Arrays.asList(3, 3), Arrays.asList(pa.moves.size(), pa.positionHistory.size()));
        assertShows(2, "e5");
        assertEquals("1.e4 e5 ", pa.movesText);
        // A non-empty commentsText blocks taking back with a toast and leaves the three entries.
        pa.commentsText = "A note";
        gameMenu(4);
        assertEquals(pa.getString(R.string.rec_no_editar_con_coments), ShadowToast.getTextOfLatestToast());
        assertEquals(3, pa.moves.size());
        pa.commentsText = "";
        gameMenu(4);
        gameMenu(4);
        assertEquals(Arrays.asList("|" + START), pa.moves);
        assertShows(0, null);
        assertEquals("", pa.movesView.getText().toString());
        assertEquals(-1, pa.fromRow); // no mark left of the taken-back move
    }

    @Test
    public void aLeftFlingOpensTheMovesScreenAndItsResultShowsTheMove() {
        play("e2e4", "e7e5", "g1f3");
        // The stroke runs leftward from x 300 to 20 across the board's middle row, with no piece
        // under its start.
        float y = pa.boardView.getWidth() / 2f; // the empty middle of the board
        stroke(pa.boardView, 300, y, 240, y, 180, y, 120, y, 60, y, 20, y);
        Intent request = started(2100, JugadasActivity.class);
        assertEquals("1.e4 e5 2.Nf3 ", request.getStringExtra("cla_JugadasTV"));
        // The moves screen's answer of 1 shows entry 1.
        shadowOf(pa).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("cla_indalJugadas", 1));
        idle();
        assertShows(1, "e4");
    }

    @Test
    public void tagsMenuSendsTheTagsTakesTheEditedOnesBackAndAddMovesDropsTheComments() {
        play("e2e4", "e7e5");
        click(R.id.id_tvTituloPartidas);
        pick(0);
        Intent request = started(2000, EtiquetasActivity.class);
        for (String tag : EtiquetasActivityTest.TAGS)
            assertNotNull(tag, request.getStringExtra("cla_" + tag));
        assertEquals("2", request.getStringExtra("cla_PlyCount"));
        // The Eco default false and Opening default true are the opposites of the asserted values,
        // so both extras must be present.
        assertEquals(16, request.getExtras().keySet().stream().filter(k -> k.startsWith("cla_Grabar")).count());
        assertEquals("true false", request.getBooleanExtra("cla_GrabarEco", false) + " " + request.getBooleanExtra("cla_GrabarOpening", true));
        Intent tags = new Intent();
        for (String tag : EtiquetasActivityTest.TAGS)
            tags.putExtra("cla_" + tag, "");
        shadowOf(pa).receiveResult(request, Activity.RESULT_OK, tags.putExtra("cla_Event", "Casual")
                .putExtra("cla_White", "Carlsen").putExtra("cla_Black", "Caruana").putExtra("cla_Result", "1-0"));
        idle();
        GameTags t = pa.gameTags;
        assertEquals("Casual|Carlsen|Caruana|1-0", String.join("|", t.event, t.white, t.black, t.result));
        pa.commentsText = "1.e4 {Best by test.} e5 "; // a game with a comment, as loaded
        pa.moveComments.set(1, "Best by test.");
        pa.refreshMovesView();
        assertEquals("1.e4 {Best by test.} e5 ", pa.movesView.getText().toString());
        click(R.id.id_tvTituloPartidas);
        // Item 1 clears commentsText, and the notation loses the comment.
        pick(1);
        assertEquals("", pa.commentsText);
        assertEquals("1.e4 e5 ", pa.movesView.getText().toString());
    }

    @Test
    public void boardEditorLeavesOrStartsFromTheEditedPositionWhichBlackContinuesAndNewGameRestarts() {
        play("e2e4", "e7e5");
        mainMenu(5);
        assertTrue(pa.editingBoard && pa.boardView.editMode);
        // In edit mode the taps on g1 then c3 move the knight: g1 holds "v" afterwards, c3 the
        // knight, and the palette keeps "N".
        play("g1c3"); // picks the knight up, then puts it down
        assertEquals("N|v|N", pa.editorPiece + "|" + pa.board[7][6] + "|" + pa.board[5][2]);
        paletteButton(R.string.rec_aceptar);
        // The negative button leaves the editor keeping the game: three entries at e5, the same
        // start FEN and the explanation text back in its panel.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(pa.editingBoard || pa.boardView.editMode);
        assertEquals(3, pa.moves.size());
        assertShows(2, "e5");
        assertEquals(START, pa.startFen);
        assertEquals(pa.explanationPanel, pa.explanationText.getParent());

        mainMenu(5);
        play("g1c3");
        // Switching the turn gives Black the move, and the positive button starts a new game from
        // the edited position with fullmove 1 and a ".." entry.
        paletteButton(R.string.rec_cambiar_turno);
        paletteButton(R.string.rec_aceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        String fen = "rnbqkbnr/pppp1ppp/8/4p3/4P3/2N5/PPPP1PPP/RNBQKB1R b KQkq - 0 1";
        assertFalse(pa.editingBoard || pa.boardView.editMode);
        assertEquals(Arrays.asList("|" + fen, "..|" + fen), pa.moves);
        assertEquals("1|" + fen, pa.gameTags.setUp + "|" + pa.startFen);
        assertEquals(pa.explanationPanel, pa.explanationText.getParent());
        click(R.id.id_btnInicio);
        assertShows(0, null);
        // With only the start and ".." entries, taking back changes nothing.
        gameMenu(4); // nothing to take back yet
        click(R.id.id_btnFinal);
        assertShows(1, "1...");
        play("b8c6", "f1c4", "g8f6");
        assertEquals("1... Nc6 2.Bc4 Nf6 ", pa.movesText);
        // Nc6, Bc4 and Nf6 are three plies with no capture or pawn move, so the halfmove clock is
        // 3, and it is move 3 for White.
        assertEquals("r1bqkb1r/pppp1ppp/2n2n2/4p3/2B1P3/2N5/PPPP1PPP/RNBQK2R w KQkq - 3 3", pa.currentFen);
        fingerOn(pa.movesView, "Nc6", true);
        assertShows(2, "Nc6");
        gameMenu(3);
        // The positive button copies the game as PGN, carrying PlyCount 3 and the SetUp and FEN
        // tags of the edited start.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(clipboard(), clipboard().contains("[PlyCount \"3\"]\n"));
        assertTrue(clipboard(), clipboard().contains("[SetUp \"1\"]\n[FEN \"" + fen + "\"]\n"));

        mainMenu(6);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("|" + START), pa.moves);
        assertShows(0, null);
        assertEquals("|*", pa.movesText + "|" + pa.gameTags.result);
    }

    @Test
    public void copyPutsPgnOrFenOnTheClipboardAndTheOpeningsEcoCodeIsLookedUp() {
        play("e2e4", "c7c5", "g1f3", "a7a6");
        gameMenu(3);
        // The positive button copies the PGN, with "?" for unset tags and "*" as the result; the
        // neutral one copies the current position's FEN.
        press(DialogInterface.BUTTON_POSITIVE);
        String pgn = clipboard();
        assertTrue(pgn, pgn.startsWith("[Event \"?\"]\n") && pgn.contains("[Result \"*\"]\n"));
        assertTrue(pgn, pgn.endsWith("\n\n1.e4 c5 2.Nf3 a6 *\n\n"));
        assertEquals(pa.getString(R.string.rec_texto_copiado), ShadowToast.getTextOfLatestToast());
        gameMenu(3);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("rnbqkbnr/1p1ppppp/p7/2p5/4P3/5N2/PPPP1PPP/RNBQKB1R w KQkq - 0 3", clipboard());
        gameMenu(2);
        assertEquals(View.VISIBLE, pa.explanationPanel.getVisibility());
        assertEquals("B28 Sicilian; O'Kelly variation\n1.e4 c5 2.Nf3 a6", pa.explanationText.getText().toString());
        // Pressing without lifting on the code puts the code, name, moves and a number, joined by
        // colons, into ecoText and infoView, and marks "B28" with a background span.
        fingerOn(pa.explanationText, "B28", false);
        assertEquals("B28:Sicilian; O'Kelly variation:1.e4 c5 2.Nf3 a6:528", pa.ecoText);
        assertEquals(pa.ecoText, pa.infoView.getText().toString());
        assertEquals("B28", spanned(pa.explanationText, BackgroundColorSpan.class));
    }
}
