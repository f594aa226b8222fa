/*
 * Robolectric tests of PrincipalActivity's opening features: picking an ECO line through
 * AperturasActivity, choosing a Polyglot book from the app or the tournament directory, loading
 * and ranging a PGN book counted in the background, and OpeningBook's key and entry decoding.
 * Setup launches the activity, idles the main looper and draws the board once into a bitmap.
 * mainMenu and pick then walk the dialogs by index, and items reads the labels of the latest list.
 * waitFor alternates sleeping and looper time until background work completes, and write places
 * files in the tournament directory for the lists to find.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpeningsTest {

    private PrincipalActivity pa;

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("cla_MostrarAvisoClickLargo", false).commit();
        pa = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        idle();
        pa.boardView.draw(new Canvas(Bitmap.createBitmap(pa.boardView.getWidth(), pa.boardView.getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks an item of the latest dialog's list. */
    private static void pick(int item) {
        shadowOf(latest()).clickOnItem(item);
        idle();
    }

    /** Long click on the first-move button, then an item of the main menu. */
    private void mainMenu(int item) {
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        idle();
        pick(item);
    }

    private static String[] items() {
        // The labels come from the latest AlertDialog's item list, in display order.
        CharSequence[] items = shadowOf(latest()).getItems();
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++)
            names[i] = items[i].toString();
        return names;
    }

    private void play(String from, String to) {
        PrincipalActivityTest.tap(pa, from);
        PrincipalActivityTest.tap(pa, to);
    }

    /**
     * Each round sleeps 50 ms, giving background threads real time, then advances the main looper
     * by 100 ms so their posted results run. After up to 100 rounds the final assert fails the
     * test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private void write(String name, String text) throws Exception {
        // The files go into pa.tournamentDirectory, the folder the book lists below are built
        // from. close() flushes the text.
        FileWriter out = new FileWriter(new File(pa.tournamentDirectory, name));
        out.write(text);
        out.close();
    }

    @Test
    public void anEcoOpeningIsPlayedOnANewGameAndTheFavouritesAreKept() {
        // A move is played first, and the chosen opening later replaces it, since the moves then
        // start with 1.e4.
        play("d2", "d4");
        mainMenu(12);
        ShadowActivity.IntentForResult started = shadowOf(pa).getNextStartedActivityForResult();
        assertEquals(AperturasActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2200, started.requestCode);
        // No favourites have been stored yet, so the first request sends an empty string.
        assertEquals("", started.intent.getStringExtra("cla_sVarFavoritas"));
        Intent data = new Intent().putExtra("cla_sECO", "B50").putExtra("cla_sOpening", "Sicilian")
                .putExtra("cla_sVariation", "").putExtra("cla_sVariante", " 1.e4 c5 2.Nf3 d6")
                .putExtra("cla_sVarFavoritas", "3,7");
        shadowOf(pa).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle();
        AlertDialog confirm = latest();
        assertEquals("1.e4 c5 2.Nf3 d6", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1.e4 c5 2.Nf3 d6 ", pa.movesText);
        assertEquals("rnbqkbnr/pp2pppp/3p4/2p5/4P3/5N2/PPPP1PPP/RNBQKB1R w KQkq - 0 3", pa.currentFen);
        assertEquals("B50", pa.gameTags.eco);
        assertEquals("Sicilian", pa.gameTags.opening);
        assertEquals("", pa.gameTags.variation);
        // The favourites returned with the result are sent back when the activity is opened again.
        mainMenu(12);
        assertEquals("3,7", shadowOf(pa).getNextStartedActivityForResult().intent.getStringExtra("cla_sVarFavoritas"));
    }

    @Test
    public void theBundledPolyglotBookShowsTheMovesOfEachPosition() throws Exception {
        // Only the .bin files are listed, whatever the case of the extension, and they are sorted
        // ignoring case: alpha, Beta, Zeta. notes.pgn is left out.
        for (String name : new String[] { "Zeta.bin", "alpha.BIN", "Beta.bin", "notes.pgn" })
            write(name, "");
        mainMenu(0);
        pick(0);
        assertArrayEquals(new String[] { "App " + pa.getString(R.string.rec_libro) }, items()); // the books folder is off
        pa.prefs.edit().putBoolean("cla_UsarLibroAperturas", true).commit();
        mainMenu(0);
        pick(0);
        assertArrayEquals(new String[] { "App " + pa.getString(R.string.rec_libro), "alpha.BIN", "Beta.bin", "Zeta.bin" },
                items());
        // Item 0 is the app's own book, and choosing it stores its label as the chosen book.
        pick(0);
        assertEquals("App " + pa.getString(R.string.rec_libro), pa.prefs.getString("cla_LibroAperturasElegido", ""));
        // 1155 of the 2014 weights of the start position are e2e4's, 681 are d2d4's.
        assertEquals("e4 57%", pa.bookMoves.get(0));
        // Percentages are truncated: 681 / 2014 is 33.8, shown as 33, and 1155 / 2014 is 57.3,
        // shown as 57.
        assertTrue(pa.bookMoves.contains("d4 33%"));
        // An arrow is "from row, from file, to row, to file", counted from 0 on White's side: e2e4
        // gives 1,4,3,4 and e7e5 gives 6,4,4,4.
        assertEquals("1,4,3,4", pa.bookArrows.get(0));
        assertEquals(pa.bookMoves.size(), pa.bookArrows.size());
        assertEquals(pa.getString(R.string.rec_libro) + ": " + pa.bookMoves, pa.bookTextView.getText().toString());
        assertTrue(pa.bookArrowsShown);
        // A list dialog appears after a further 20 ms, and its first item names the book file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(pa.getString(R.string.rec_libro) + " 1: Libro.bin", items()[0]);

        play("e2", "e4");
        assertEquals("e5 59%", pa.bookMoves.get(0));
        assertEquals("6,4,4,4", pa.bookArrows.get(0));
        assertEquals(pa.getString(R.string.rec_libro) + ": " + pa.bookMoves, pa.bookTextView.getText().toString());
    }

    @Test
    public void aPgnOpeningsBookIsCountedAndRangedOrRefused() throws Exception {
        // The headers include quotes and parentheses, and Commented.pgn holds a clock comment.
        // book.bin is not offered in the PGN list.
        write("three.pgn", "[Event \"a\"]\n[EventDate \"2024.01.01\"]\n[Site \"Open (round 1)\"]\n\n1.e4 e5 *\n\n[Event \"b\"]\n\n1.d4 d5 *\n\n"
                + "[Event \"c\"]\n\n1.c4 *\n");
        write("Commented.pgn", "[Event \"a\"]\n\n1.e4 { [%clk 0:03:00] } e5 *\n");
        write("book.bin", "");
        pa.prefs.edit().putBoolean("cla_UsarLibroAperturas", true).commit();
        mainMenu(0);
        pick(2);
        assertArrayEquals(new String[] { "App pgn", "Commented.pgn", "three.pgn" }, items());
        // Item 2 is three.pgn. Its games are counted in the background before the range dialog
        // opens.
        pick(2);
        waitFor(() -> pa.gameCount == 3);
        AlertDialog range = latest();
        assertEquals("three.pgn (3)", shadowOf(range).getTitle().toString());
        LinearLayout fields = (LinearLayout) shadowOf(range).getView();
        ((EditText) fields.getChildAt(0)).setText("2");
        ((EditText) fields.getChildAt(1)).setText("99999999999"); // more than an int holds: the last game
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // An entered "2" gives rangeStart 1. The oversized end is clamped to the game count, so
        // rangeEnd is 3, and the first game loaded is index 1.
        assertEquals(1, pa.rangeStart);
        assertEquals(3, pa.rangeEnd);
        assertEquals(1, pa.pgnGameIndex);

        mainMenu(0);
        pick(2);
        // Item 1 of the list now loads the app's own PGN, which holds 564 games. It becomes the
        // current file, is stored in the preferences, and shows the rec_no_coment_variantes toast.
        pick(1);
        waitFor(() -> pa.gameCount == 564);
        assertEquals("App pgn", pa.currentFileName);
        assertEquals("App pgn", pa.prefs.getString("cla_LibroAperturasPGN", ""));
        assertEquals(pa.getString(R.string.rec_no_coment_variantes), ShadowToast.getTextOfLatestToast());

        mainMenu(0);
        pick(2);
        // Picking the current book again opens the range dialog straight away, with the count
        // already known.
        pick(0);
        assertEquals(564, pa.gameCount);
        assertEquals("App pgn (564)", shadowOf(latest()).getTitle().toString());
    }

    @Test
    public void polyglotKeysAndCastlingEntriesFollowTheFormat() throws Exception {
        File bin = new File(pa.tournamentDirectory, "castle.bin");
        new OpeningBook(pa, bin);
        assertEquals(0x463b96181691fc9cL, OpeningBook.key(pa.initialFen));
        // e3 counts only when a pawn can take there: not after 1.e4, but after 1.e4 d5 2.e5 f5 (f6).
        assertEquals(0x823c9b50fd114196L, OpeningBook.key("rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq e3 0 1"));
        assertEquals(0x22a48b5a8e47ff78L, OpeningBook.key("rnbqkbnr/ppp1p1pp/8/3pPp2/8/8/PPPP1PPP/RNBQKBNR w KQkq f6 0 3"));
        // In this position both sides still have both castling rights.
        String fen = "r3k2r/8/8/8/8/8/8/R3K2R w KQkq - 0 1";
        DataOutputStream out = new DataOutputStream(new FileOutputStream(bin));
        // Polyglot packs a move as from-row and from-file in bits 9 to 6 and to-row and to-file in
        // bits 5 to 0, three bits each. So 4 << 6 | 7 is e1 to h1, and each entry is 16 bytes:
        // key, move, weight 1, learn 0.
        for (int move : new int[] { 4 << 6 | 7, 4 << 6 | 0 }) { // e1h1 and e1a1: castling as king takes rook
            out.writeLong(OpeningBook.key(fen));
            out.writeShort(move);
            out.writeShort(1);
            out.writeInt(0);
        }
        out.close();
        ArrayList<PositionEntry> entries = new OpeningBook(pa, bin).getEntries(fen);
        assertEquals(2, entries.size());
        // Squares are counted 0 to 63 from a1. The king-takes-rook entries come back as the king's
        // true destinations, g1 (6) and c1 (2), in the order they were written.
        assertEquals(Arrays.asList(4, 6, 4, 2), Arrays.asList((int) entries.get(0).fromSquare, (int) entries.get(0).toSquare,
                (int) entries.get(1).fromSquare, (int) entries.get(1).toSquare));
    }
}
