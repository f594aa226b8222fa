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
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Engines with Debian's Stockfish: installing (folder, provider app), uninstalling, slots, options, start/stop, analysis. */
@RunWith(RobolectricTestRunner.class)
public class EnginesTest {
    private static final String STOCKFISH = "/usr/games/stockfish";
    private static final String AFTER_E4 = "rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq e3 0 1";
    private static final String LINE = "^(\\d+) ([+-]\\d+\\.\\d\\d|#-?\\d+)( [a-h][1-8][a-h][1-8][qrbn]?)+$";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<PrincipalActivity> started = new ArrayList<>();
    private PrincipalActivity pa;

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("cla_MostrarAvisoClickLargo", false).commit();
        pa = launch();
    }

    @After
    public void stopEngines() {
        for (PrincipalActivity a : started) {
            a.stopEngines();
            for (UciEngine e : new UciEngine[] { a.firstEngine, a.secondEngine, a.thirdEngine })
                if (e != null)
                    e.reset();
        }
    }

    private PrincipalActivity launch() {
        started.add(Robolectric.buildActivity(PrincipalActivity.class).setup().get());
        idle();
        return started.get(started.size() - 1);
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    private static AlertDialog latest() { return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog(); }
    private static String read(File f) throws Exception { return new String(Files.readAllBytes(f.toPath())); }
    private String arrows() { return ReflectionHelpers.getField(pa.boardView, "analysisMoves").toString(); }
    private String lists() { return pa.installedEngines + " " + pa.copiedEngines + " " + pa.externalEngines; }
    private static void ok() { latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle(); }

    /** Waits (at most 10 s) while the main looper runs, until the condition holds. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits for the best analysis line to reach the depth. */
    private void awaitLine(int depth) throws InterruptedException {
        await("an analysis line of depth " + depth, () -> !pa.analysisLines.isEmpty() && pa.analysisLines.get(0).matches(LINE)
                && Integer.parseInt(pa.analysisLines.get(0).split(" ")[0]) >= depth);
    }

    /** Taps a row of the candidate list; its task runs 50 ms later. */
    private void pick(int row) {
        pa.candidatesView.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Main menu (long click on the first button), item 8 "Engines", then the items of the dialogs that follow. */
    private void engines(int... items) {
        pa.findViewById(R.id.id_btnInicio).performLongClick();
        shadowOf(latest()).clickOnItem(8);
        for (int item : items)
            shadowOf(latest()).clickOnItem(item);
        idle();
    }

    /** Engines item 0: the explorer (request 103) answers with the file. */
    private void installFromFolder(String path) {
        engines(0);
        IntentForResult request = shadowOf(pa).getNextStartedActivityForResult();
        assertEquals(103, request.requestCode);
        assertEquals(ExplorerActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(pa).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("cla_sNomFicheroAbrir", path));
        idle();
    }

    /** Engines item 3: slot 0 White, 1 Black, 2 analysis, then the engine. */
    private void chooseSlot(int slot, String engine) { engines(3, slot, pa.installedEngines.indexOf(engine)); }

    private static String items(AlertDialog dialog) {
        var a = dialog.getListView().getAdapter();
        return IntStream.range(0, a.getCount()).mapToObj(i -> String.valueOf(a.getItem(i))).collect(Collectors.toList()).toString();
    }

    @Test
    public void anEngineInstalledFromAFolderIsCopiedExecutableAndKept() throws Exception {
        installFromFolder(STOCKFISH);
        installFromFolder(STOCKFISH);
        assertEquals("[stockfish] [stockfish] []", lists());
        assertEquals("stockfish: " + pa.getString(R.string.rec_motor_instalado), ShadowToast.getTextOfLatestToast());
        File copy = new File(pa.enginesDir, "stockfish");
        assertEquals(new File(STOCKFISH).length(), copy.length());
        await("the copy is executable", copy::canExecute);
        pa = launch();
        assertEquals("[stockfish] [stockfish] []", lists());
    }

    @Test
    public void aProviderAppsEngineForTheAbiIsOfferedExtractedAndKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EngineProviderHost.install(app, EngineProviderHost.OTHER_ABI_ENGINES);
        engines(1);
        assertEquals(pa.getString(R.string.rec_motores_apps), String.valueOf(shadowOf(latest()).getTitle()));
        assertEquals("[]", items(latest()));
        for (String action : new String[] { "intent.chess.provider.ENGINE", "intent.chess.provider.ACTIVATION" })
            shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(action), EngineProviderHost.PACKAGE);
        EngineProviderHost.install(app);
        engines(1);
        assertEquals("[Stockfish]", items(latest()));
        shadowOf(latest()).clickOnItem(0);
        idle();
        File engine = new File(pa.enginesDir, "stockfish");
        assertEquals(new File(STOCKFISH).length(), engine.length());
        assertTrue(engine.canExecute());
        assertEquals("[Stockfish] [] [Stockfish] {Stockfish=stockfish}", lists() + " " + pa.externalEngineFiles);
        assertEquals("Stockfish|stockfish\r\n", read(new File(pa.getFilesDir(), "motores_externos.txt")));
        pa = launch();
        assertEquals("[Stockfish] [] [Stockfish] {Stockfish=stockfish}", lists() + " " + pa.externalEngineFiles);
    }

    @Test
    public void anEngineIsUninstalledOnlyWhenNoSlotHoldsItAndStaysGone() throws Exception {
        for (String name : new String[] { "engine-a", "engine-b" })
            installFromFolder(Files.write(tmp.getRoot().toPath().resolve(name), "#!/bin/sh\n".getBytes()).toString());
        EngineProviderHost.install(RuntimeEnvironment.getApplication());
        engines(1, 0);
        assertEquals("[engine-a, engine-b, Stockfish] [engine-a, engine-b] [Stockfish]", lists());
        chooseSlot(0, "engine-a");
        assertEquals("engine-a", pa.firstActiveEngine);
        engines(2, 0);
        assertEquals(pa.getString(R.string.rec_desactivar_motor), ShadowToast.getTextOfLatestToast());
        assertEquals(pa.installedEngines.toString(), items(latest())); // the list is still the latest dialog: no confirm followed
        assertTrue(new File(pa.enginesDir, "engine-a").exists());
        engines(2, 2);
        assertEquals(pa.getString(R.string.rec_desinstalar_motor) + " Stockfish?", String.valueOf(shadowOf(latest()).getMessage()));
        ok();
        assertEquals(pa.getString(R.string.rec_modulo_desinstalado) + "\n" + pa.getString(R.string.rec_desinstalar_motor_app_tambien),
                ShadowToast.getTextOfLatestToast());
        engines(2, 1);
        ok();
        await("the files go", () -> !new File(pa.enginesDir, "stockfish").exists() && !new File(pa.enginesDir, "engine-b").exists());
        assertEquals("[engine-a] [engine-a] []", lists());
        assertEquals("", read(new File(pa.getFilesDir(), "motores_externos.txt")));
        pa = launch();
        assertEquals("[engine-a] [engine-a] []", lists());
    }

    @Test
    public void slotEnginesStartWithTheirStoredOptionsAndThePlayButtonTurnsThemOff() throws Exception {
        installFromFolder(STOCKFISH);
        for (int slot = 0; slot < 3; slot++)
            chooseSlot(slot, "stockfish");
        engines(4);
        assertEquals("16|1", pa.optionsHash.getText() + "|" + pa.optionsThreads.getText());
        pa.optionsHash.setText("32");
        pa.optionsThreads.setText("2");
        ok();
        assertEquals("32|2", pa.getSharedPreferences("opciones_motores", Context.MODE_PRIVATE).getString("stockfish", null));
        engines(5);
        ok();
        assertTrue(pa.enginesOn);
        await("both engines loaded", () -> pa.firstEngine.process != null && !pa.firstEngine.restarting
                && pa.secondEngine.process != null && !pa.secondEngine.restarting);
        assertTrue(pa.isEngineReady(12));
        pa.findViewById(R.id.id_btnMotores).performClick();
        assertFalse(pa.enginesOn);
        pa = launch();
        assertEquals("stockfish|stockfish|stockfish", pa.firstActiveEngine + "|" + pa.secondActiveEngine + "|" + pa.thirdActiveEngine);
        engines(4);
        assertEquals("32|2", pa.optionsHash.getText() + "|" + pa.optionsThreads.getText());
    }

    @Test
    public void analysisShowsLinesArrowsCandidatesAndScoreAndRestartsCleanOnAnotherPosition() throws Exception {
        installFromFolder(STOCKFISH);
        chooseSlot(2, "stockfish");
        View gameMenu = pa.findViewById(R.id.id_btnMenuPartida);
        gameMenu.performLongClick();
        assertTrue(pa.engineActive);
        awaitLine(8);
        pa.stopEngineAnalysis();
        assertFalse(pa.engineActive);
        await("the reader ends", () -> !pa.thirdEngine.engineThread.isAlive());
        idle();
        String line = pa.analysisLines.get(0), score = line.split(" ")[1], move = line.split(" ")[2];
        int fromRank = move.charAt(1) - '1', fromFile = move.charAt(0) - 'a', toRank = move.charAt(3) - '1', toFile = move.charAt(2) - 'a';
        String arrow = fromRank + "," + fromFile + "," + toRank + "," + toFile;
        assertEquals(line, pa.analysisView.getText().toString().split("\n")[0]);
        assertTrue(arrows().startsWith("[" + arrow));
        assertEquals("[" + pa.getString(R.string.rec_posicion_actual) + "==-1, " + line + "==0]", pa.candidateItems.subList(0, 2).toString());
        assertEquals(pa.candidateItems.size(), pa.candidatesView.getAdapter().getCount());
        assertEquals(score, pa.evalText.getText().toString());
        double value = score.startsWith("#") ? (score.contains("-") ? -5 : 5) : Double.parseDouble(score);
        assertEquals(value, pa.scoreSeries.getData().get(0), 1e-9);
        assertEquals(pa.scoreSeries.getData(), ReflectionHelpers.getField(pa.scoreGraph, "data"));
        // Candidate row 1 shows the position after its first move (the game's board stays), row 0 the real one again.
        String piece = pa.board[7 - fromRank][fromFile];
        String[][] shown = ReflectionHelpers.getField(pa.boardView, "boardPieces");
        pick(1);
        assertEquals("[" + arrow + "]", arrows());
        assertEquals(piece + "|v", shown[toRank][toFile] + "|" + shown[fromRank][fromFile]);
        assertEquals(piece, pa.board[7 - fromRank][fromFile]);
        pick(0);
        assertEquals(piece, shown[fromRank][fromFile]);
        // A new analysis after 1.e4 gets Black's moves only: nothing of the stopped search is left to read.
        pa.newGame(AFTER_E4);
        gameMenu.performLongClick();
        awaitLine(8);
        for (String l : pa.analysisLines)
            assertTrue(l, l.split(" ")[2].matches("([a-h])7\\1[65]|b8[ac]6|g8[fh]6"));
        pa.stopEngineAnalysis();
    }

    @Test
    public void anInfoLineIsScoredFromWhitesSideForEitherSideToMove() {
        pa.processEngineOutput("info depth 5 multipv 1 score cp 34 nodes 1 pv e2e4 e7e5", 3, "");
        idle();
        assertEquals("5 +0.34 e2e4 e7e5", pa.analysisView.getText().toString());
        assertEquals("[1,4,3,4]", arrows());
        assertEquals("+0.34", pa.evalText.getText().toString());
        assertEquals(0.34, pa.scoreSeries.getData().get(0), 1e-9);
        pa.newGame(AFTER_E4);
        pa.processEngineOutput("info depth 6 multipv 1 score cp 34 nodes 1 pv e7e5 g1f3", 3, "");
        pa.processEngineOutput("info depth 6 multipv 2 score mate 2 nodes 1 pv d7d5 e4d5", 3, "");
        idle();
        assertEquals("6 -0.34 e7e5 g1f3\n6 #-2 d7d5 e4d5", pa.analysisView.getText().toString());
        assertEquals("[6,4,4,4, 6,3,4,3]", arrows());
        assertEquals("-0.34", pa.evalText.getText().toString());
        assertEquals(-0.34, pa.scoreSeries.getData().get(1), 1e-9);
    }
}
