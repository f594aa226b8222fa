/*
 * Runs PrincipalActivity under Robolectric against a real engine binary. Menus are driven by long
 * clicks and dialog item clicks, and the file explorer's request is answered with a path. Engine
 * threads are awaited by polling while the main looper advances. Every launched activity is kept
 * in started, so @After stops all engines even after a relaunch. Calling launch() again checks
 * that installed engines, slot choices, options, tournaments and ratings are reloaded from files
 * and preferences.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Engines with Debian's Stockfish: installing (folder, provider app), uninstalling, slots, options, start/stop, analysis,
 * engine games (levels, clocks, game end, adjudication), matches and tournaments.
 */
@RunWith(RobolectricTestRunner.class)
public class EnginesTest {
    /**
     * Install tests copy from this path, and copy lengths are compared with this file.
     */
    private static final String STOCKFISH = "/usr/games/stockfish";
    /**
     * A position with Black to move after 1.e4. It is used to check that scores are turned to
     * White's side and that a new analysis gives only Black's moves.
     */
    private static final String AFTER_E4 = "rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq e3 0 1";
    /**
     * An analysis line: the depth, then a score that is either a sign with pawns to two decimals
     * or "#" with an optional minus and a mate count, then one or more UCI moves with an optional
     * promotion letter. "5 +0.34 e2e4 e7e5" matches.
     */
    private static final String LINE = "^(\\d+) ([+-]\\d+\\.\\d\\d|#-?\\d+)( [a-h][1-8][a-h][1-8][qrbn]?)+$";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<PrincipalActivity> started = new ArrayList<>();
    private PrincipalActivity pa;

    @Before
    public void start() {
        // Granted before the first launch, so the activity has the permission from its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Committed before launch, as a boolean false under this key. The helpers assume the
        // latest dialog is the one they opened.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("cla_MostrarAvisoClickLargo", false).commit();
        pa = launch();
    }

    @After
    public void stopEngines() {
        for (PrincipalActivity a : started) {
            // Engines are stopped first, then reset is called on each slot's engine; empty slots
            // are skipped.
            a.stopEngines();
            for (UciEngine e : new UciEngine[] { a.firstEngine, a.secondEngine, a.thirdEngine })
                if (e != null)
                    e.reset();
        }
    }

    private PrincipalActivity launch() {
        // Idling runs the work the activity posted during setup, so its state is loaded before a
        // test reads it.
        started.add(Robolectric.buildActivity(PrincipalActivity.class).setup().get());
        idle();
        return started.get(started.size() - 1);
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    private static AlertDialog latest() { return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog(); }
    private static String read(File f) throws Exception { return new String(Files.readAllBytes(f.toPath())); }
    /**
     * Reads the board view's private analysisMoves. Its text lists arrows as
     * "fromRank,fromFile,toRank,toFile" with 0-based indices: e2e4 gives "[1,4,3,4]".
     */
    private String arrows() { return ReflectionHelpers.getField(pa.boardView, "analysisMoves").toString(); }
    /**
     * The installed, copied and external lists joined by spaces, for example "[stockfish]
     * [stockfish] []".
     */
    private String lists() { return pa.installedEngines + " " + pa.copiedEngines + " " + pa.externalEngines; }
    private static void ok() { latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle(); }

    /** Waits (at most 10 s) while the main looper runs, until the condition holds. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms of real time and advances the looper by 100 ms each time, so results
        // posted from engine threads get handled. After 10 seconds the assertion fails with the
        // description.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits for the best analysis line to reach the depth. */
    private void awaitLine(int depth) throws InterruptedException {
        // The first line must match LINE, and its first field, the depth, must reach the target:
        // "8 +0.30 e2e4" satisfies depth 8.
        await("an analysis line of depth " + depth, () -> !pa.analysisLines.isEmpty() && pa.analysisLines.get(0).matches(LINE)
                && Integer.parseInt(pa.analysisLines.get(0).split(" ")[0]) >= depth);
    }

    /** Taps a row of the candidate list; its task runs 50 ms later. */
    private void pick(int row) {
        // The row is passed as both position and id. The 100 ms advance covers the 50 ms delay of
        // the row's task.
        pa.candidatesView.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Main menu (long click on the first button), item 8 "Engines", then the items of the dialogs that follow. */
    private void engines(int... items) {
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        // In the main menu, item 8 opens the engines menu; the items that follow pick from each
        // dialog in turn.
        shadowOf(latest()).clickOnItem(8);
        for (int item : items)
            shadowOf(latest()).clickOnItem(item);
        idle();
    }

    /** Engines item 0: the explorer (request 103) answers with the file. */
    private void installFromFolder(String path) {
        engines(0);
        // The install must have started the explorer for result with request code 103, as asserted
        // below.
        IntentForResult request = shadowOf(pa).getNextStartedActivityForResult();
        assertEquals(103, request.requestCode);
        assertEquals(ExplorerActivity.class.getName(), request.intent.getComponent().getClassName());
        // Hands the chosen path back under "cla_sNomFicheroAbrir", as the explorer does when a
        // file is picked.
        shadowOf(pa).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("cla_sNomFicheroAbrir", path));
        idle();
    }

    /** Engines item 3: slot 0 White, 1 Black, 2 analysis, then the engine. */
    private void chooseSlot(int slot, String engine) { engines(3, slot, pa.installedEngines.indexOf(engine)); }

    private static String items(AlertDialog dialog) {
        // The adapter's items in "[a, b]" form, so a dialog's whole list is compared in one
        // assertion.
        var a = dialog.getListView().getAdapter();
        return IntStream.range(0, a.getCount()).mapToObj(i -> String.valueOf(a.getItem(i))).collect(Collectors.toList()).toString();
    }

    @Test
    public void anEngineInstalledFromAFolderIsCopiedExecutableAndKept() throws Exception {
        installFromFolder(STOCKFISH);
        // Installing the same file twice still leaves one entry in each list.
        installFromFolder(STOCKFISH);
        assertEquals("[stockfish] [stockfish] []", lists());
        assertEquals("stockfish: " + pa.getString(R.string.rec_motor_instalado), ShadowToast.getTextOfLatestToast());
        File copy = new File(pa.enginesDir, "stockfish");
        assertEquals(new File(STOCKFISH).length(), copy.length());
        await("the copy is executable", copy::canExecute);
        // The new activity must load the same lists from storage.
        pa = launch();
        assertEquals("[stockfish] [stockfish] []", lists());
        // A two-line shell script whose file name has a space. The Files.write result is the path
        // the explorer hands back.
        installFromFolder(Files.write(tmp.getRoot().toPath().resolve("my engine"), "#!/bin/sh\n".getBytes()).toString());
        await("a copy whose name has a space is executable", new File(pa.enginesDir, "my engine")::canExecute);
    }

    @Test
    public void aProviderAppsEngineForTheAbiIsOfferedExtractedAndKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This package lists engines for other ABIs only, so the apps dialog below is empty.
        EngineProviderHost.install(app, EngineProviderHost.OTHER_ABI_ENGINES);
        engines(1);
        assertEquals(pa.getString(R.string.rec_motores_apps), String.valueOf(shadowOf(latest()).getTitle()));
        assertEquals("[]", items(latest()));
        // Removing the first install's resolve infos leaves only the next install's entries for
        // both actions.
        for (String action : new String[] { "intent.chess.provider.ENGINE", "intent.chess.provider.ACTIVATION" })
            shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(action), EngineProviderHost.PACKAGE);
        EngineProviderHost.install(app);
        engines(1);
        assertEquals("[Stockfish]", items(latest()));
        // Picking the provider's engine extracts it into enginesDir under its file name.
        shadowOf(latest()).clickOnItem(0);
        idle();
        File engine = new File(pa.enginesDir, "stockfish");
        assertEquals(new File(STOCKFISH).length(), engine.length());
        assertTrue(engine.canExecute());
        // A provider engine joins the installed and external lists but not the copied one.
        // externalEngineFiles maps its display name to its file name.
        assertEquals("[Stockfish] [] [Stockfish] {Stockfish=stockfish}", lists() + " " + pa.externalEngineFiles);
        // The external engines file stores one "name|file" line per engine, ending in CRLF.
        assertEquals("Stockfish|stockfish\r\n", read(new File(pa.getFilesDir(), "motores_externos.txt")));
        pa = launch();
        assertEquals("[Stockfish] [] [Stockfish] {Stockfish=stockfish}", lists() + " " + pa.externalEngineFiles);
    }

    @Test
    public void anEngineIsUninstalledOnlyWhenNoSlotHoldsItAndStaysGone() throws Exception {
        // Two tiny scripts serve as engines that are never run.
        for (String name : new String[] { "engine-a", "engine-b" })
            installFromFolder(Files.write(tmp.getRoot().toPath().resolve(name), "#!/bin/sh\n".getBytes()).toString());
        EngineProviderHost.install(RuntimeEnvironment.getApplication());
        // Engines item 1 opens the apps dialog, and row 0 installs the provider's engine.
        engines(1, 0);
        assertEquals("[engine-a, engine-b, Stockfish] [engine-a, engine-b] [Stockfish]", lists());
        chooseSlot(0, "engine-a");
        assertEquals("engine-a", pa.firstActiveEngine);
        // Uninstall (item 2), row 0: engine-a sits in the White slot, so a toast refuses and no
        // confirmation follows.
        engines(2, 0);
        assertEquals(pa.getString(R.string.rec_desactivar_motor), ShadowToast.getTextOfLatestToast());
        assertEquals(pa.installedEngines.toString(), items(latest())); // the list is still the latest dialog: no confirm followed
        assertTrue(new File(pa.enginesDir, "engine-a").exists());
        // Row 2 is the provider's engine, which asks for confirmation by name.
        engines(2, 2);
        assertEquals(pa.getString(R.string.rec_desinstalar_motor) + " Stockfish?", String.valueOf(shadowOf(latest()).getMessage()));
        ok();
        // Removing a provider engine also suggests removing its app.
        assertEquals(pa.getString(R.string.rec_modulo_desinstalado) + "\n" + pa.getString(R.string.rec_desinstalar_motor_app_tambien),
                ShadowToast.getTextOfLatestToast());
        // With the provider's engine gone, row 1 is engine-b.
        engines(2, 1);
        ok();
        // Polled, so the check allows the files to disappear after ok() returns.
        await("the files go", () -> !new File(pa.enginesDir, "stockfish").exists() && !new File(pa.enginesDir, "engine-b").exists());
        assertEquals("[engine-a] [engine-a] []", lists());
        // The external engines file is left empty, not deleted.
        assertEquals("", read(new File(pa.getFilesDir(), "motores_externos.txt")));
        pa = launch();
        assertEquals("[engine-a] [engine-a] []", lists());
        // Emptying a slot takes out its engine, not one whose name holds that name.
        installFromFolder(Files.write(tmp.getRoot().toPath().resolve("engine-a2"), "#!/bin/sh\n".getBytes()).toString());
        // engine-a2 contains the name "engine-a", which is still in slot 0.
        chooseSlot(1, "engine-a2");
        // In the slot dialog, the neutral button opens the list of slots to empty. Row 0, White,
        // is picked and confirmed.
        engines(3);
        latest().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        shadowOf(latest()).clickOnItem(0);
        ok();
        // White's slot becomes empty while Black keeps engine-a2.
        assertEquals("|engine-a2", pa.firstActiveEngine + "|" + pa.secondActiveEngine);
    }

    @Test
    public void slotEnginesStartWithTheirStoredOptionsAndThePlayButtonTurnsThemOff() throws Exception {
        installFromFolder(STOCKFISH);
        // The same engine goes into all three slots: White, Black and analysis.
        for (int slot = 0; slot < 3; slot++)
            chooseSlot(slot, "stockfish");
        engines(4);
        // The options dialog shows 16 for hash and 1 for threads before anything is stored.
        assertEquals("16|1", pa.optionsHash.getText() + "|" + pa.optionsThreads.getText());
        pa.optionsHash.setText("32");
        pa.optionsThreads.setText("2");
        ok();
        // Options are stored per engine file name in "opciones_motores" as "hash|threads".
        assertEquals("32|2", pa.getSharedPreferences("opciones_motores", Context.MODE_PRIVATE).getString("stockfish", null));
        // Engines item 5 followed by OK switches the engines on.
        engines(5);
        ok();
        assertTrue(pa.enginesOn);
        // Both game engines need a live process and a finished restart before they are ready.
        await("both engines loaded", () -> pa.firstEngine.process != null && !pa.firstEngine.restarting
                && pa.secondEngine.process != null && !pa.secondEngine.restarting);
        assertTrue(pa.isEngineReady(12));
        // The button switches the engines off again.
        pa.findViewById(R.id.id_btnMotores).performClick();
        assertFalse(pa.enginesOn);
        pa = launch();
        // All three slot choices survive the relaunch, and so do the options read below.
        assertEquals("stockfish|stockfish|stockfish", pa.firstActiveEngine + "|" + pa.secondActiveEngine + "|" + pa.thirdActiveEngine);
        engines(4);
        assertEquals("32|2", pa.optionsHash.getText() + "|" + pa.optionsThreads.getText());
    }

    @Test
    public void analysisShowsLinesArrowsCandidatesAndScoreAndRestartsCleanOnAnotherPosition() throws Exception {
        installFromFolder(STOCKFISH);
        chooseSlot(2, "stockfish");
        View gameMenu = pa.findViewById(R.id.id_btnMenuPartida);
        // A long click on the game menu starts the analysis engine of slot 2.
        gameMenu.performLongClick();
        assertTrue(pa.engineActive);
        awaitLine(8);
        // The reader thread is awaited so no late output races with the checks, then idle()
        // handles what it posted.
        pa.stopEngineAnalysis();
        assertFalse(pa.engineActive);
        await("the reader ends", () -> !pa.thirdEngine.engineThread.isAlive());
        idle();
        String line = pa.analysisLines.get(0), score = line.split(" ")[1], move = line.split(" ")[2];
        // Turns the UCI squares into 0-based indices: "e2e4" gives fromRank 1, fromFile 4, toRank
        // 3, toFile 4.
        int fromRank = move.charAt(1) - '1', fromFile = move.charAt(0) - 'a', toRank = move.charAt(3) - '1', toFile = move.charAt(2) - 'a';
        String arrow = fromRank + "," + fromFile + "," + toRank + "," + toFile;
        assertEquals(line, pa.analysisView.getText().toString().split("\n")[0]);
        assertTrue(arrows().startsWith("[" + arrow));
        // Candidate 0 is the current position with id -1; candidate 1 is the best line with id 0.
        assertEquals("[" + pa.getString(R.string.rec_posicion_actual) + "==-1, " + line + "==0]", pa.candidateItems.subList(0, 2).toString());
        assertEquals(pa.candidateItems.size(), pa.candidatesView.getAdapter().getCount());
        assertEquals(score, pa.evalText.getText().toString());
        // Mate scores enter the series as ±5, others as pawns: "#-2" gives -5 and "+0.34" gives
        // 0.34.
        double value = score.startsWith("#") ? (score.contains("-") ? -5 : 5) : Double.parseDouble(score);
        assertEquals(value, pa.scoreSeries.getData().get(0), 1e-9);
        // The graph holds the same data as the score series.
        assertEquals(pa.scoreSeries.getData(), ReflectionHelpers.getField(pa.scoreGraph, "data"));
        // Candidate row 1 shows the position after its first move (the game's board stays), row 0 the real one again.
        String piece = pa.board[7 - fromRank][fromFile];
        // This is the view's own array, so it reflects each pick that follows.
        String[][] shown = ReflectionHelpers.getField(pa.boardView, "boardPieces");
        pick(1);
        assertEquals("[" + arrow + "]", arrows());
        // The moved piece shows on the target square, and the origin shows "v".
        assertEquals(piece + "|v", shown[toRank][toFile] + "|" + shown[fromRank][fromFile]);
        // The game's own board keeps the piece on its origin.
        assertEquals(piece, pa.board[7 - fromRank][fromFile]);
        pick(0);
        assertEquals(piece, shown[fromRank][fromFile]);
        // A new game (main menu item 6) leaves nothing of the stopped analysis.
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        // Main menu item 6, confirmed with OK.
        shadowOf(latest()).clickOnItem(6);
        ok();
        // Arrows, lines, both texts and the candidate adapter are all cleared.
        assertEquals("[]|[]|||null", arrows() + "|" + pa.analysisLines + "|" + pa.analysisView.getText() + "|" + pa.evalText.getText() + "|" + pa.candidatesView.getAdapter());
        // A new analysis after 1.e4 gets Black's moves only: nothing of the stopped search is left to read.
        pa.newGame(AFTER_E4);
        gameMenu.performLongClick();
        awaitLine(8);
        // Black's only first moves: a pawn one or two squares down its file from rank 7 (the
        // backreference keeps the file), or a knight from b8 to a6 or c6, or from g8 to f6 or h6.
        for (String l : pa.analysisLines)
            assertTrue(l, l.split(" ")[2].matches("([a-h])7\\1[65]|b8[ac]6|g8[fh]6"));
        pa.stopEngineAnalysis();
    }

    @Test
    public void anInfoLineIsScoredFromWhitesSideForEitherSideToMove() {
        // With White to move, centipawns become pawns to two decimals: cp 34 is shown as "+0.34".
        pa.processEngineOutput("info depth 5 multipv 1 score cp 34 nodes 1 pv e2e4 e7e5", 3, "");
        idle();
        assertEquals("5 +0.34 e2e4 e7e5", pa.analysisView.getText().toString());
        assertEquals("[1,4,3,4]", arrows());
        assertEquals("+0.34", pa.evalText.getText().toString());
        assertEquals(0.34, pa.scoreSeries.getData().get(0), 1e-9);
        pa.newGame(AFTER_E4);
        // With Black to move, the engine's score is turned around: cp 34 becomes -0.34, and mate 2
        // becomes "#-2".
        pa.processEngineOutput("info depth 6 multipv 1 score cp 34 nodes 1 pv e7e5 g1f3", 3, "");
        pa.processEngineOutput("info depth 6 multipv 2 score mate 2 nodes 1 pv d7d5 e4d5", 3, "");
        idle();
        assertEquals("6 -0.34 e7e5 g1f3\n6 #-2 d7d5 e4d5", pa.analysisView.getText().toString());
        // Arrows for both lines: e7e5 gives 6,4,4,4 and d7d5 gives 6,3,4,3.
        assertEquals("[6,4,4,4, 6,3,4,3]", arrows());
        assertEquals("-0.34", pa.evalText.getText().toString());
        // Read at index 1 because the series still holds the earlier 0.34 at index 0.
        assertEquals(-0.34, pa.scoreSeries.getData().get(1), 1e-9);
    }

    private static final String MATE_IN_ONE = "7k/5Q2/6K1/8/8/8/8/8 w - - 0 1";

    private void level(String value) {
        // The level is stored as a string preference.
        PreferenceManager.getDefaultSharedPreferences(pa).edit().putString("cla_NivelJugadas", value).commit();
    }

    /** Main menu item 9, the engine's side (0 White, 1 Black, 2 both), then the time dialog: a clock radio button or none. */
    private void startGame(int side, int clockRadio) {
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        shadowOf(latest()).clickOnItem(9);
        shadowOf(latest()).clickOnItem(side);
        Dialog time = ShadowDialog.getLatestDialog();
        if (clockRadio != 0) {
            // The radio buttons are enabled only after the clock box is checked, so the box is
            // clicked first.
            time.findViewById(R.id.id_chkReloj).performClick();
            time.findViewById(clockRadio).performClick();
        }
        time.findViewById(R.id.id_btnAceptarTiempo).performClick();
        idle();
    }

    /** Stockfish in slot 2 at level 1 (depth 1); the engine plays Black. */
    private void againstTheEngine() {
        level("11");
        installFromFolder(STOCKFISH);
        // Slot 1 is Black's, matching side 1 in startGame.
        chooseSlot(1, "stockfish");
        startGame(1, 0);
    }

    @Test
    public void theEngineAnswersAMoveByTouchAndPlaysAPromotionByItsFifthCharacter() throws Exception {
        againstTheEngine();
        assertTrue(pa.engineGameActive);
        // One draw pass on a bitmap before the squares are tapped by name.
        pa.boardView.draw(new Canvas(Bitmap.createBitmap(pa.boardView.getWidth(), pa.boardView.getHeight(), Bitmap.Config.ARGB_8888)));
        PrincipalActivityTest.tap(pa, "e2");
        PrincipalActivityTest.tap(pa, "e4");
        // Three entries: the start, 1.e4 and the engine's reply.
        await("the engine's reply", () -> pa.moves.size() == 3 && !pa.engineThinking);
        assertTrue(pa.positionHistory.get(2), pa.positionHistory.get(2).matches("[a-h]7[a-h][65]|[bg]8[a-h]6"));
        assertEquals("w", pa.currentFen.split(" ")[1]);
        // Waiting for the search thread to end keeps a late reply off the next position.
        await("the engine's search ends", () -> !pa.secondEngine.engineThread.isAlive());
        pa.newGame("8/P6k/8/8/8/8/8/K7 w - - 0 1");
        // The fifth character, "n", makes the promotion a knight: the record shows "a8=N" and a8,
        // board[0][0], holds "N".
        pa.processEngineOutput("bestmove a7a8n", 1, "");
        idle();
        assertEquals("a8=N", pa.moves.get(1).split("\\|")[0]);
        assertEquals("N", pa.board[0][0]);
    }

    @Test
    public void twoEnginesPlayToMateAndTheResultEndsTheRecord() throws Exception {
        level("11");
        // Two copies under different names count as two engines.
        installAs("sf1", "sf2");
        // A game with sf1 as Black only; then slot 1 gets sf1 and slot 2 sf2: both are (re)started for the next game.
        chooseSlot(1, "sf1");
        startGame(1, 0);
        // Stops the first game before the slots change.
        pa.findViewById(R.id.id_btnJugar).performClick();
        chooseSlot(0, "sf1");
        chooseSlot(1, "sf2");
        pa.newGame(MATE_IN_ONE);
        startGame(2, 0);
        // Mate in one for White, played out between the two slot engines.
        await("mate", () -> pa.gameFinished);
        assertEquals("1-0|normal|sf1|sf2", pa.gameTags.result + "|" + pa.gameTags.termination + "|" + pa.gameTags.white + "|" + pa.gameTags.black);
        assertEquals("sf1|sf2", pa.firstEngine.name + "|" + pa.secondEngine.name);
        // Each move entry is "SAN|FEN", so the last entry ends with "#|" and the final FEN.
        assertTrue(pa.moves.get(1), pa.moves.get(1).endsWith("#|" + pa.currentFen));
        assertFalse(pa.playing || pa.engineGameActive);
        // The expected text is built from the recorded SAN with "Q" put in front, followed by "
        // 1-0" and a blank line.
        assertTrue(pa.buildPgnText(1).endsWith("1.Q" + pa.moves.get(1).substring(1).split("\\|")[0] + " 1-0\n\n"));
    }

    @Test
    public void withThePolyglotBookTheEnginesPlayItsHeaviestMovesThenSearch() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(pa).edit().putString("cla_OpcionApertura", "2").putString("cla_ModoLibroAperturas", "1").commit();
        level("11");
        installFromFolder(STOCKFISH);
        chooseSlot(0, "stockfish");
        chooseSlot(1, "stockfish");
        startGame(2, 0);
        // A non-empty evaluation means some move came from a search rather than the book.
        await("a searched move", () -> pa.evalHistory.stream().anyMatch(data -> data.length() > 0));
        pa.findViewById(R.id.id_btnJugar).performClick();
        // Reads the book file the app itself plays from.
        OpeningBook book = new OpeningBook(pa, new File(pa.getFilesDir(), "Libro.bin"));
        int ply = 1;
        // From ply 1, as long as the book has entries for the previous position (the FEN after
        // "|"), the move played must be the entry with the highest weight. Its evaluation must be
        // empty, so book moves carry none.
        for (List<PositionEntry> entries; !(entries = book.getEntries(pa.moves.get(ply - 1).split("\\|")[1])).isEmpty(); ply++)
            assertEquals(PrincipalActivity.uciOf(Collections.max(entries, Comparator.comparingInt(e -> e.weight))) + "|",
                    pa.positionHistory.get(ply) + "|" + pa.evalHistory.get(ply));
        // More than four plies came from the book, and the first ply after them has an evaluation.
        assertTrue(ply + " " + pa.evalHistory, ply > 4 && pa.evalHistory.get(ply).length() > 0);
    }

    @Test
    public void theClockOfTheSideToMoveRunsAndAFlagFallLosesOnTime() throws Exception {
        installFromFolder(STOCKFISH);
        chooseSlot(0, "stockfish");
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        shadowOf(latest()).clickOnItem(9);
        shadowOf(latest()).clickOnItem(0);
        Dialog time = ShadowDialog.getLatestDialog();
        CheckBox clock = (CheckBox) time.findViewById(R.id.id_chkReloj);
        // Disabled until the clock box is checked.
        assertFalse(time.findViewById(R.id.id_rbReloj3).isEnabled());
        clock.performClick();
        assertTrue(time.findViewById(R.id.id_rbReloj3).isEnabled());
        time.findViewById(R.id.id_rbReloj3).performClick();
        time.findViewById(R.id.id_btnAceptarTiempo).performClick();
        idle();
        // The clock starts with the search; the engine's time runs from when it has the command.
        long end = System.currentTimeMillis() + 10_000;
        // Polls real time, not the looper, because clockActive is set once the engine thread has
        // sent its command.
        while (!pa.clockActive && System.currentTimeMillis() < end)
            Thread.sleep(20);
        // 2.5 s of looper time takes 2000 ms off White only: the clock counts whole seconds and
        // runs for the side to move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // This radio button sets control 18, with 180000 ms for each side.
        assertEquals(18, pa.currentTimeControl);
        assertEquals(178000, pa.whiteTime);
        assertEquals(180000, pa.blackTime);
        assertEquals("White 2:58   Black 3:00", pa.clockView.getText().toString());
        // 500 ms left for both, so the next second flags whichever side is to move.
        pa.whiteTime = pa.blackTime = 500;
        String side = pa.currentFen.split(" ")[1];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The side that was to move loses on time.
        assertEquals(side.equals("w") ? "0-1" : "1-0", pa.gameTags.result);
        assertEquals("time forfeit", pa.gameTags.termination);
        assertTrue(pa.timeExpired && !pa.playing);
    }

    @Test
    public void thePlayButtonStopsAndGoesOnAfterItsNoticeOrAsksTheModeAgain() throws Exception {
        againstTheEngine();
        View play = pa.findViewById(R.id.id_btnJugar);
        // The first click pauses the game; the label still reads "PLAY".
        play.performClick();
        assertFalse(pa.playing);
        assertEquals("PLAY", ((android.widget.Button) play).getText().toString());
        // Resuming shows a notice; its don't-ask box is checked before resuming.
        play.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.id_chkNoPreguntar).performClick();
        notice.findViewById(R.id.id_btnReanudar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(pa.playing && pa.engineGameActive);
        play.performClick();
        // A pause and a resume, with no new dialog, because the choice was remembered.
        play.performClick();
        idle();
        assertTrue("asked once only", pa.playing && notice == ShadowDialog.getLatestDialog());
        play.performClick();
        // Clearing savedChoice makes the notice appear again; this time the test declines to
        // resume.
        pa.savedChoice = 0;
        play.performClick();
        notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.id_chkNoPreguntar).performClick();
        notice.findViewById(R.id.id_btnNoReanudar).performClick();
        assertFalse(pa.playing);
        // Not resuming leads the next click to ask the game mode.
        play.performClick();
        assertEquals("[The engine plays White, The engine plays Black, Engine against engine]", items(latest()));
    }

    @Test
    public void eachLevelFamilySendsItsSearchWithTheMovesFromTheStart() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // A UciEngine with no process, whose writer fills a byte buffer, so the test sees every
        // command sent.
        pa.firstEngine = new UciEngine(null);
        pa.firstEngine.writer = new OutputStreamWriter(sent);
        pa.playMove("e2e4");
        pa.playMove("e7e5");
        pa.whiteTime = pa.blackTime = 60000;
        String fen = pa.currentFen;
        // Four time controls, each checked by the command pair it sends.
        int[] levels = { 4, 8, 13, 18 };
        for (int i = 0; i < levels.length; i++) {
            pa.tournament.timeControl = levels[i];
            new MoveSearchTask(pa).execute(1);
            // Each search writes two lines, "position" and "go", so after level i there are 2i + 2
            // lines.
            int lines = 2 * i + 2;
            await("level " + levels[i], () -> sent.toString().split("\n").length == lines && sent.toString().endsWith("\n"));
        }
        // Level 4 sends the FEN and depth 5, and level 8 sends a FEN and 50 nodes. Level 13 sends
        // the moves from the start and 3000 ms. Level 18 sends both clocks: White's has run,
        // Black's is still 60000.
        assertTrue(sent.toString(), sent.toString().matches("position fen " + fen.replace("/", "\\/") + "\ngo depth 5\nposition fen .*\ngo nodes 50\n"
                + "position startpos moves e2e4 e7e5\ngo movetime 3000\nposition startpos moves e2e4 e7e5\n"
                + "go wtime \\d+ btime 60000 winc 0 binc 0\n"));
    }

    @Test
    public void repetitionTheFiftyMoveRuleAndTheAdjudicationSettingsEndTheGame() {
        // Knights out and back: the start position occurs a third time only after f6g8.
        for (String m : "g1f3 g8f6 f3g1 f6g8 g1f3 g8f6 f3g1".split(" ")) {
            pa.playMove(m);
            pa.checkGameEnd();
            assertFalse(m, pa.gameFinished);
        }
        pa.playMove("f6g8");
        pa.checkGameEnd();
        assertEquals("1/2-1/2", pa.gameTags.result);
        // The halfmove clock is 98: h1h2 makes it 99 and e8d8 makes it 100, which ends the game.
        pa.newGame("4k3/8/8/8/8/8/8/4K2R w - - 98 80");
        pa.playMove("h1h2");
        pa.checkGameEnd();
        assertFalse(pa.gameFinished);
        pa.playMove("e8d8");
        pa.checkGameEnd();
        assertTrue(pa.gameFinished);
        // From move 20 (setting 2), a win score of 3.00 (2) held 3 moves (1) by both engines.
        PreferenceManager.getDefaultSharedPreferences(pa).edit().putString("cla_ReglaJugadasPartida", "2")
                .putString("cla_ReglaPuntuacionGanar", "2").putString("cla_ReglaMovimientosGanar", "1").commit();
        // Move 20 meets the adjudication start set above.
        pa.newGame("4k3/8/8/8/8/8/8/R3K2R w - - 0 20");
        pa.whiteEngineOn = pa.blackEngineOn = true;
        // Five evaluations above 3.00 are not enough; the sixth makes three moves for each engine,
        // so the game goes to White.
        pa.gameEvals.addAll(java.util.Arrays.asList("+3.10", "+3.20", "+3.00", "+3.50", "+4.00"));
        assertEquals(null, pa.adjudicationResult());
        pa.gameEvals.add("+3.00");
        assertEquals("1-0", pa.adjudicationResult());
        // By hand: the PLAY button's long click.
        pa.playMove("a1a2");
        // In the PLAY button's long-click menu, item 2 adjudicates the game by hand.
        pa.findViewById(R.id.id_btnJugar).performLongClick();
        shadowOf(latest()).clickOnItem(2);
        assertEquals("0-1|adjudication", pa.gameTags.result + "|" + pa.gameTags.termination);
        // The move text ends with the result.
        assertEquals("1.Ra2 0-1", pa.movesText);
        assertTrue(pa.buildPgnText(1).endsWith("\n1.Ra2 0-1\n\n"));
    }

    /** Stockfish copied under each name and installed through the app. */
    private void installAs(String... names) throws Exception {
        for (String name : names) {
            File copy = new File(tmp.getRoot(), name);
            // A copy of the binary under the given name, installed like any engine from a folder.
            Files.copy(new File(STOCKFISH).toPath(), copy.toPath());
            installFromFolder(copy.getPath());
        }
    }

    /** Main menu item 10, the tournament menu's item, the engines checked, OK. */
    private void tournamentWith(int... engines) {
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        // Item 10 opens the tournament menu, item 0 starts a new tournament, and each row clicked
        // checks an engine.
        shadowOf(latest()).clickOnItem(10);
        shadowOf(latest()).clickOnItem(0);
        for (int e : engines)
            latest().getListView().performItemClick(null, e, e);
        ok();
    }

    /** The name dialog of a new tournament: its OK, or its cancel. */
    private void name(String name, int button) {
        ((android.widget.AutoCompleteTextView) shadowOf(latest()).getView()).setText(name);
        // Presses a button of the name dialog, then advances the looper 50 ms instead of running
        // it to idle.
        latest().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void aMatchPlaysItsOpeningWithColoursSwappedAndKeepsThePgnStandingsAndRatings() throws Exception {
        // A two-move PGN in the tournament folder, used as the opening book.
        Files.write(new File(pa.tournamentDirectory, "fools.pgn").toPath(), "[Event \"?\"]\n\n1. f3 e5 2. g4 *\n".getBytes());
        PreferenceManager.getDefaultSharedPreferences(pa).edit().putString("cla_NivelJugadas", "11").putString("cla_OpcionApertura", "3")
                .putString("cla_LibroAperturasPGN", "fools.pgn").putString("cla_kELO", "4").putString("cla_GrabarCalculosPrevios", "3")
                .putBoolean("cla_UsarLibroAperturas", true).commit();
        pa = launch();
        installAs("sf1", "sf2");
        tournamentWith(0, 1);
        name("Cup", DialogInterface.BUTTON_POSITIVE);
        // Waits until the openings range dialog shows and gameCount is 1.
        await("the openings range", () -> latest().getButton(DialogInterface.BUTTON_POSITIVE) != null && pa.gameCount == 1);
        ok();
        await("two games", () -> !pa.tournamentMode);
        // Black mates in both games, sf2 first and then sf1.
        assertEquals("[sf1|sf2|0-1, sf2|sf1|0-1]", pa.tournamentResults.toString());
        String pgn = read(new File(pa.saveDirectory, "Cup.pgn"));
        // Splitting on the mating line gives one more piece than it has occurrences, so the line
        // appears twice.
        assertEquals(2, pgn.split("1.f3 e5 2.g4 Qh4# \\{#-1/1\\} 0-1").length - 1);
        // The games are stored in round order, with the colours swapped in round 2.
        assertTrue(pgn, pgn.indexOf("[White \"sf1\"]") < pgn.indexOf("[White \"sf2\"]") && pgn.contains("[Round \"2\"]"));
        // K 20: sf2 gains 10 at 1500-1500, then loses 11 to sf1 (1490) with White.
        assertEquals("1501,1,0,1|1499,1,0,1", pa.engineStats.get("sf1") + "|" + pa.engineStats.get("sf2"));
        // The standings title shows games played out of the total.
        assertEquals("Cup (2/2)", shadowOf(latest()).getTitle().toString());
        assertTrue(shadowOf(latest()).getMessage().toString().matches("sf[12]: 1.0\nsf[12]: 1.0\n\n1. sf1 - sf2 0-1\n2. sf2 - sf1 0-1"));
        // With the books folder off, the next tournament's openings come from the built-in PGN book.
        PreferenceManager.getDefaultSharedPreferences(pa).edit().putBoolean("cla_UsarLibroAperturas", false).commit();
        tournamentWith(0, 1);
        name("Cup2", DialogInterface.BUTTON_POSITIVE);
        // With the folder book off, the built-in PGN book offers its openings.
        assertEquals("App pgn (564)", shadowOf(latest()).getTitle().toString());
        ok();
        // The first game opens with the built-in book's line.
        assertTrue(pa.buildPgnText(1), pa.buildPgnText(1).contains("1.Nh3 d5 2.g3 e5 3.f4 Bxh3 4.Bxh3 exf4"));
        // The second tournament is still running, so its engines are stopped here.
        pa.stopEngines();
    }

    @Test
    public void pairingsFollowTheModeAndCyclesAndTheNameLosesItsPgnEnding() throws Exception {
        // 2 cycles and 2 games per match.
        PreferenceManager.getDefaultSharedPreferences(pa).edit().putString("cla_cantCiclos", "2").putString("cla_cantPartidasMatch", "2").commit();
        installAs("sf1", "sf2", "sf3");
        tournamentWith(0);
        // A single engine is refused with a "Min 2" toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Min 2 "));
        tournamentWith(0, 2);
        // Rows 0 and 2 give sf1 against sf3 once per cycle.
        assertEquals("[sf1|sf3, sf1|sf3]", pa.pairings.toString());
        // Cancelling the name dialog keeps the name but starts nothing.
        name("Later", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Later", pa.lastFileName);
        assertFalse(pa.tournamentMode);
        tournamentWith(0, 1, 2);
        ok();
        // OK on the mode dialog pairs every engine with every other, once per cycle.
        assertEquals("[sf1|sf2, sf1|sf3, sf2|sf3, sf1|sf2, sf1|sf3, sf2|sf3]", pa.pairings.toString());
        name("Club.PGN", DialogInterface.BUTTON_NEGATIVE);
        tournamentWith(0, 1, 2);
        // Cancelling the mode dialog instead pairs sf1 with each other engine, once per cycle.
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("[sf1|sf2, sf1|sf3, sf1|sf2, sf1|sf3]", pa.pairings.toString());
        name("Club.PGN", DialogInterface.BUTTON_POSITIVE);
        // The ".PGN" ending is removed whatever its case.
        assertEquals("Club", pa.tournament.name);
        assertTrue(pa.tournamentMode);
    }

    @Test
    public void aSavedTournamentResumesAtItsNextGameWithTheColoursSwappedAndEnds() throws Exception {
        installAs("sf1", "sf2");
        tournamentWith(0, 1);
        name("Cup", DialogInterface.BUTTON_POSITIVE);
        await("game 1", () -> pa.engineGameActive);
        // Marks game 1 as done, so the saved tournament resumes at game 2.
        pa.gameNumber = 2;
        pa.saveTournament();
        pa.stopEngines();
        pa = launch();
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        shadowOf(latest()).clickOnItem(10);
        assertEquals("Cup", shadowOf(latest()).getTitle().toString());
        shadowOf(latest()).clickOnItem(0);
        await("game 2", () -> pa.engineGameActive);
        // Game 2 swaps the colours and is round 2.
        assertEquals("sf2|sf1|2", pa.gameTags.white + "|" + pa.gameTags.black + "|" + pa.gameTags.round);
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        shadowOf(latest()).clickOnItem(10);
        // Item 3 ends the tournament; no result was recorded, so the title shows 0 of 2.
        shadowOf(latest()).clickOnItem(3);
        assertFalse(pa.tournamentMode || pa.engineGameActive);
        assertEquals("Cup (0/2)", shadowOf(latest()).getTitle().toString());
        // The ended tournament has nothing left to load.
        assertFalse(launch().loadTournament());
    }

    @Test
    public void theRatingsTableIsEditedResetAndEmptiedFromTheStandings() {
        // Each stat is "rating,wins,draws,losses", shown as "1620 (+3 =1 -0)".
        pa.engineStats.put("sf1", "1620,3,1,0");
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        shadowOf(latest()).clickOnItem(10);
        shadowOf(latest()).clickOnItem(2);
        // The standings' neutral button opens the ratings table.
        latest().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("[sf1  1620  (+3 =1 -0)]", items(latest()));
        shadowOf(latest()).clickOnItem(0);
        android.widget.LinearLayout fields = (android.widget.LinearLayout) shadowOf(latest()).getView();
        ((android.widget.EditText) fields.getChildAt(0)).setText("800");
        ((android.widget.EditText) fields.getChildAt(3)).setText("");
        // 800 is stored as 1000, and the emptied fourth field leaves 0.
        ok();
        assertEquals("1000,3,1,0", pa.engineStats.get("sf1"));
        assertEquals("1000,3,1,0", pa.getSharedPreferences("estadisticas_motores", Context.MODE_PRIVATE).getString("sf1", null));
        latest().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // Neutral and then OK set every rating back to 1500 with zero counts.
        ok();
        assertEquals("[sf1  1500  (+0 =0 -0)]", items(latest()));
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Negative and then OK empty the whole table.
        ok();
        assertTrue(pa.engineStats.isEmpty());
    }
}
