/*
 * Drives PrincipalActivity under Robolectric through the main menu's file submenu, answering the
 * explorer, game-list and confirm screens as a user would, then checks the activity's moves, tags
 * and notation and the files on disk. Each test writes its input into a per-test temporary folder,
 * starts the activity, and chains helpers: fileMenu opens the submenu, ok presses the newest
 * dialog's positive button, explorerAnswers returns the picked path, and load or settle poll until
 * background loading finishes. The list field carries the game-list request from listStarted to
 * pickFromList, so listStarted must run first. Purchases are cleared around every test so one
 * test's paid state never reaches another.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import app.packs.chessenginestournament.billing.BillingHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

/** PGN and FEN files through the file menu, the explorer's answers and the confirm dialogs, as the app wires them. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * One game's movetext with a brace comment, a NAG, a parenthesised variation and a Black move
     * number "1...", so a single load fills every annotation index the tests check; the trailing
     * space lets ANNOTATED append the result.
     */
    static final String MOVETEXT = "1.e4 {best by test} 1...e5 2.Nf3 $1 (2.f4 exf4) 2...Nc6 3.Bb5 ";
    static final String ANNOTATED = "[Event \"Club\"]\n[Site \"Here\"]\n[Date \"2024.01.02\"]\n[Round \"1\"]\n"
            + "[White \"Alpha\"]\n[Black \"Beta\"]\n[Result \"1-0\"]\n\n" + MOVETEXT + "1-0\n\n";
    /**
     * Ann is White in game 1 and Black in game 3, which gives the player filter two matches out of
     * three games.
     */
    static final String THREE = game("Ann", "Bob", "1-0", "1.e4 e5") + game("Cid", "Dan", "0-1", "1.d4 d5 2.c4")
            + game("Eve", "Ann", "*", "1.c4");

    /**
     * A fresh directory per test, deleted afterwards, so written .pgn, .fen and .bak files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PrincipalActivity pa;
    /**
     * Set by listStarted and reused by pickFromList to answer that same request.
     */
    private IntentForResult list;

    /**
     * Annotated both Before and After, so the test starts and ends with no purchases marked.
     */
    @Before
    @After
    public void forgetPurchases() { BillingHelper.clearPurchasesForTest(); }

    /**
     * Builds a minimal PGN game: four tags, a blank line, the moves, the result repeated as the
     * termination, and a blank line. For example, game("Ann", "Bob", "1-0", "1.e4 e5") ends in
     * "1.e4 e5 1-0\n\n".
     */
    static String game(String white, String black, String result, String moves) {
        return "[Event \"E\"]\n[White \"" + white + "\"]\n[Black \"" + black + "\"]\n[Result \"" + result + "\"]\n\n"
                + moves + " " + result + "\n\n";
    }

    private File write(String name, String text) throws Exception {
        return Files.write(new File(tmp.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    private static String read(File f) throws Exception { return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8); }
    private ArrayList<String> gameList() { return ((ClaseApplication) pa.getApplication()).gameList; }
    private static AlertDialog latest() { return ShadowAlertDialog.getLatestAlertDialog(); }
    /**
     * Runs only work already due on the main looper; delayed steps need idleFor, as in settle.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * setup takes the activity through create, start and resume; idle then runs whatever it
     * posted, such as the confirm dialog for a file handed over in the intent.
     */
    private void start(Intent intent) {
        pa = Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
        idle();
    }

    /** Waits for the background tasks and their 50 ms steps. */
    private static void settle(BooleanSupplier done) throws Exception {
        // At most 50 rounds, each sleeping 50 ms of real time and then advancing the looper by 100
        // ms, which is about 2.5 s real and 5 s looper time before the assertion fails. The sleep
        // lets background threads progress, and the looper step delivers what they post.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The positive button of the latest dialog. */
    private static void ok() { latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle(); }

    /** Runs action, then waits until a game has been set up (configurarUnaPartida puts in new tags). */
    private void load(Runnable action) throws Exception {
        // The check compares references, so a load counts even when the new tags hold the same
        // values as the old ones.
        GameTags before = pa.gameTags;
        action.run();
        settle(() -> pa.gameTags != before);
    }

    /** The views of one kind under root, in layout order. */
    private static <T extends View> ArrayList<T> views(View root, Class<T> kind, ArrayList<T> found) {
        // Depth-first, with a parent before its children, so the indices the tests use (the sixth
        // and seventh EditText, the last two Buttons) follow layout order.
        if (kind.isInstance(root))
            found.add(kind.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            views(((ViewGroup) root).getChildAt(i), kind, found);
        return found;
    }

    /** The main menu (long click on the first button), its item 3 "Files", then the file menu's item. */
    private void fileMenu(int item) {
        // The long click shows the main menu; the loop clicks its item 3 and then item in the
        // submenu that has become the latest dialog. idle runs before each click so that dialog is
        // already showing.
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        for (int i : new int[] { 3, item }) {
            idle();
            shadowOf(latest()).clickOnItem(i);
        }
        idle();
    }

    /** The last activity started, checked for its class and request code. */
    private IntentForResult started(Class<?> screen, int requestCode) {
        // getNext removes the intent from the queue, so each started screen is checked once and
        // the next call sees the following one.
        IntentForResult started = shadowOf(pa).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** The explorer started for requestCode answers RESULT_OK with path under key. */
    private void explorerAnswers(int requestCode, String key, String path) {
        // The result is matched to the intent the explorer was started with, as onActivityResult
        // would get it on a device.
        shadowOf(pa).receiveResult(started(ExplorerActivity.class, requestCode).intent, Activity.RESULT_OK,
                new Intent().putExtra(key, path));
        idle();
    }

    /** File menu 0, its confirm (PgnSelectListener), the explorer (101): leaves the "open" dialog (OpenFileListener). */
    private void pickPgn(File f) {
        fileMenu(0);
        ok();
        explorerAnswers(101, "cla_sNomFicheroAbrir", f.getPath());
    }

    /** File menu 1, its confirm (FenFileOpenListener), the explorer (100), the "open" dialog's OK. */
    private void openFen(File f) {
        fileMenu(1);
        ok();
        explorerAnswers(100, "cla_sNomFicheroAbrir", f.getPath());
        ok();
    }

    /** Waits until the game list screen is started for 2300; returns the file it was given. */
    private String listStarted() throws Exception {
        idle();
        // The list screen is started after a background load, so settle polls with peek, which
        // leaves the intent queued, and started then consumes it.
        settle(() -> shadowOf(pa).peekNextStartedActivityForResult() != null);
        list = started(PartidasActivity.class, 2300);
        return list.intent.getStringExtra("cla_Fichero");
    }

    /** The game list screen answers: game number which, in list row row. */
    private void pickFromList(int which, int row) throws Exception {
        // which is the game's number and row its index in the list: pickFromList(2, 1) takes "2
        // Cid - Dan", the entry at index 1.
        load(() -> shadowOf(pa).receiveResult(list.intent, Activity.RESULT_OK,
                new Intent().putExtra("cla_which", which).putExtra("cla_whichLista", row)));
    }

    /** File menu 2: the explorer (102) answers with name; the save dialog (SaveFileListener) shows. */
    private AlertDialog saveAs(String name) {
        // Unlike items 0 and 1, item 2 goes straight to the explorer with no confirm before it.
        fileMenu(2);
        explorerAnswers(102, "cla_sNomFicheroGrabar", new File(tmp.getRoot(), name).getPath());
        return latest();
    }

    @Test
    public void aPgnOpensItsOnlyGameOrListsItsGamesAndLoadsThePickedOne() throws Exception {
        start(null);
        // Scholar's mate has seven plies, so moves holds eight entries, each "SAN|FEN" with the
        // start position at index 0, and entry 7 is the mate.
        pickPgn(write("one.pgn", game("Ann", "Bob", "1-0", "1.e4 e5 2.Qh5 Nc6 3.Bc4 Nf6 4.Qxf7#")));
        load(FilesTest::ok);
        assertEquals("Qxf7#|r1bqkb1r/pppp1Qpp/2n2n2/4p3/2B1P3/8/PPPP1PPP/RNB1K1NR b KQkq - 0 4", pa.moves.get(7));
        assertEquals("Bob", pa.gameTags.black);
        // The title is built as " White (result) Black".
        assertEquals(" Ann (1-0) Bob", pa.gamesTitle.getText().toString());

        File three = write("three.pgn", THREE);
        pickPgn(three);
        // With more than one game in the file, the open dialog's OK starts the game list screen
        // instead of loading a game.
        ok();
        assertEquals(three.getPath(), listStarted());
        assertEquals(3, gameList().size());
        // Each entry holds the game's number and players, then Event followed by two empty fields
        // for tags this game lacks, then the result.
        assertEquals("2 Cid - Dan\nE, , \n0-1  ", gameList().get(1));
        pickFromList(2, 1);
        // movesText is rebuilt from the moves and the Result tag, so "2.c4" gets " 0-1" appended.
        assertEquals("1.d4 d5 2.c4 0-1", pa.movesText);
        assertEquals(" Cid (0-1) Dan", pa.gamesTitle.getText().toString());
    }

    @Test
    public void gamesLoadWithAnnotationsFromAFenTagAtTheChosenPlyAndUpToAnIllegalMove() throws Exception {
        start(null);
        pickPgn(write("annotated.pgn", ANNOTATED));
        load(FilesTest::ok);
        assertEquals("Club", pa.gameTags.event);
        assertEquals("1-0", pa.gameTags.result);
        assertEquals("1.e4 e5 2.Nf3 Nc6 3.Bb5 1-0", pa.movesText);
        // commentsText keeps the movetext exactly as read, while movesText drops the comment, NAG
        // and variation and writes Black's moves without "1...".
        assertEquals(MOVETEXT, pa.commentsText);
        // Index 1 is the entry of 1.e4, the ply the comment follows.
        assertEquals("best by test", pa.moveComments.get(1));
        // The NAG follows 2.Nf3, ply 3.
        assertEquals("[3:$1]", pa.nagList.toString());
        // Both maps take the offset of an opening bracket in MOVETEXT to the offset of its closing
        // one.
        assertEquals("{" + MOVETEXT.indexOf('{') + "=" + MOVETEXT.indexOf('}') + "}", pa.bracePairs.toString());
        assertEquals("{" + MOVETEXT.indexOf('(') + "=" + MOVETEXT.indexOf(')') + "}", pa.parenthesisPairs.toString());
        StringBuilder numbers = new StringBuilder();
        // The pattern finds every move number with its dots, including the "2." inside the
        // variation, and the expected map runs from each one's start to its end offset.
        for (Matcher m = Pattern.compile("\\d+\\.+").matcher(MOVETEXT); m.find(); )
            numbers.append(numbers.length() == 0 ? "" : ", ").append(m.start()).append('=').append(m.end());
        assertEquals("{" + numbers + "}", pa.moveNumberPairs.toString());
        // cla_PosicionCarga "1" (the default) shows the start, "2" the final position.
        assertEquals(0, pa.shownMove);
        assertEquals(pa.moves.get(0).substring(1), pa.currentFen);
        PreferenceManager.getDefaultSharedPreferences(pa).edit().putString("cla_PosicionCarga", "2").commit();
        // The FEN tag has fullmove 3, yet both first entries carry fullmove 1. Since Black moves
        // first, an extra ".." entry follows the start, so 1...Nf6 is entry 2 and 2.Nc3 entry 3,
        // the final position.
        String fen = "r1bqkbnr/pppp1ppp/2n5/4p3/4P3/5N2/PPPP1PPP/RNBQKB1R b KQkq - 2 ";
        pickPgn(write("fen.pgn", "[SetUp \"1\"]\n[FEN \"" + fen + "3\"]\n\n1...Nf6 2.Nc3 *\n"));
        load(FilesTest::ok);
        assertEquals("[|" + fen + "1, ..|" + fen + "1]", pa.moves.subList(0, 2).toString());
        assertEquals("1... Nf6 2.Nc3 ", pa.movesText);
        assertEquals(3, pa.shownMove);
        assertEquals(pa.moves.get(3).split("\\|")[1], pa.currentFen);
        // A malformed game: a toast, and the moves before the illegal one.
        pickPgn(write("bad.pgn", game("A", "B", "*", "1.e4 e5 2.Ke3 Nc6")));
        load(FilesTest::ok);
        assertEquals(pa.getString(R.string.rec_partida_mal_formada), ShadowToast.getTextOfLatestToast());
        assertEquals("1.e4 e5 ", pa.movesText);
        // The start position plus e4 and e5, the two legal moves before Ke3.
        assertEquals(3, pa.moves.size());
    }

    @Test
    public void theFilterListsOnePlayersGamesAndItsOtherButtonListsAll() throws Exception {
        start(null);
        pickPgn(write("three.pgn", THREE));
        ok();
        listStarted();
        fileMenu(3);
        // The filter window is read through getLatestDialog and its decor view, as the fields are
        // found by kind, not by id.
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The lowercase "ann" still lists game 1, where Ann is White, and game 3, where she is
        // Black.
        views(filter, EditText.class, new ArrayList<EditText>()).get(6).setText("ann");
        ArrayList<Button> buttons = views(filter, Button.class, new ArrayList<Button>());
        // The second-to-last button applies the filter; the last lists all games again, as the
        // next round shows.
        buttons.get(buttons.size() - 2).performClick();
        listStarted();
        assertEquals(2, gameList().size());
        assertTrue(gameList().get(0).startsWith("1 Ann - Bob\n"));
        assertTrue(gameList().get(1).startsWith("3 Eve - Ann\n"));
        fileMenu(3);
        buttons = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, new ArrayList<Button>());
        buttons.get(buttons.size() - 1).performClick();
        listStarted();
        assertEquals(3, gameList().size());
        fileMenu(3);
        filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A value padded with spaces in the sixth field leaves two of the three games.
        views(filter, EditText.class, new ArrayList<EditText>()).get(5).setText(" 2 ");
        buttons = views(filter, Button.class, new ArrayList<Button>());
        buttons.get(buttons.size() - 2).performClick();
        listStarted();
        assertEquals(2, gameList().size());
    }

    @Test
    public void savingIsRefusedUnpaidAndOncePaidAppendsWithABackupAndLoadsBack() throws Exception {
        start(null);
        // Without a purchase the save dialog's OK shows the not-free toast and writes nothing.
        saveAs("refused");
        ok();
        assertEquals(pa.getString(R.string.rec_opcion_no_libre), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(tmp.getRoot(), "refused.pgn").exists());

        // The activity is started again after marking the purchase, so the new instance sees it.
        BillingHelper.markPurchasedForTest("prscutm");
        start(null);
        String old = game("Old", "Game", "1-0", "1.e4 e5");
        File file = write("games.pgn", old);
        pickPgn(write("annotated.pgn", ANNOTATED));
        load(FilesTest::ok);
        ArrayList<String> moves = new ArrayList<String>(pa.moves);
        // With the save dialog's first check box ticked, the file keeps the old game and the
        // loaded game is appended after it.
        views(saveAs("games").getWindow().getDecorView(), CheckBox.class, new ArrayList<CheckBox>()).get(0).performClick();
        ok();
        assertEquals(pa.getString(R.string.rec_fichero_guardado), ShadowToast.getTextOfLatestToast());
        // The backup holds the file's content from before the save.
        assertEquals(old, read(new File(file.getPath() + ".bak")));
        String saved = read(file);
        assertTrue(saved.startsWith(old + "[Event \"Club\"]\n"));
        assertTrue(saved.endsWith("\n\n" + MOVETEXT + "1-0\n\n"));
        // The appended game loads back into the same moves and annotated notation.
        pickPgn(file);
        ok();
        listStarted();
        // The appended game is number 2, at index 1 of the list.
        pickFromList(2, 1);
        assertEquals(moves, pa.moves);
        assertEquals(MOVETEXT, pa.commentsText);
        assertEquals("Alpha", pa.gameTags.white);
    }

    @Test
    public void aFenFileLoadsItsPositionOrOffersItsPositionsAndRefusesAnInvalidOne() throws Exception {
        start(null);
        String fen = "r3k2r/pp1n1ppp/2p5/q2pP3/3P4/2N5/PP3PPP/R2QK2R b KQkq - 3 ";
        // The fullmove 11 in the file is replaced by 1, and with Black to move the record holds
        // the start entry and a ".." entry.
        openFen(write("one.fen", fen + "11\n"));
        assertEquals("[|" + fen + "1, ..|" + fen + "1]", pa.moves.toString());
        assertEquals(fen + "1", pa.currentFen);
        assertEquals("1", pa.gameTags.setUp);
        // board[row][column] with row 0 as rank 8: board[3][0] is a5, where the FEN places the
        // black queen.
        assertEquals("q", pa.board[3][0]);

        // Three lines: a full FEN, one without its two counters, and one that is not a FEN; with
        // several lines the open dialog's OK offers a list of them.
        File several = write("several.fen", "8/8/8/8/8/8/8/K6k w - - 0 1\n4k3/8/8/8/8/8/4P3/4K3 w - -\nnot a fen w\n");
        openFen(several);
        shadowOf(latest()).clickOnItem(1);
        idle();
        // The line without counters is completed with "0 1".
        assertEquals("[|4k3/8/8/8/8/8/4P3/4K3 w - - 0 1]", pa.moves.toString());
        // Row 6, column 4 is e2, the white pawn.
        assertEquals("P", pa.board[6][4]);
        openFen(several);
        shadowOf(latest()).clickOnItem(2);
        idle();
        assertEquals(pa.getString(R.string.rec_fen_no_valido), ShadowToast.getTextOfLatestToast());
        // The refused line leaves the loaded position and its record in place.
        assertEquals("[|4k3/8/8/8/8/8/4P3/4K3 w - - 0 1]", pa.moves.toString());
    }

    @Test
    public void aPgnHandedOverAtStartOpensAfterItsConfirmDialog() throws Exception {
        // Registers an installed package with a launcher activity so getLaunchIntentForPackage
        // finds it, as the assertion below checks, before the activity is started with a PGN path
        // in its intent.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "app.packs.adminpgn";
        info.versionCode = 98;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(pm).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = info.packageName;
        launcher.activityInfo.name = info.packageName + ".MainActivity";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(info.packageName), launcher);
        assertNotNull(pm.getLaunchIntentForPackage(info.packageName));
        File f = write("handed.pgn", game("Han", "Ded", "1/2-1/2", "1.Nf3 Nf6"));
        start(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), PrincipalActivity.class.getName())
                .putExtra("cla_JugadasAdminPgn", f.getPath()));
        // The confirm dialog's message is the handed-over path.
        assertEquals(f.getPath(), shadowOf(latest()).getMessage().toString());
        load(FilesTest::ok);
        assertEquals("1.Nf3 Nf6 1/2-1/2", pa.movesText);
        // A drawn result shows in the title as "½-½".
        assertEquals(" Han (\u00bd-\u00bd) Ded", pa.gamesTitle.getText().toString());
    }
}
