/*
 * Robolectric tests for the file explorer screen, each run against a fresh temporary folder. start
 * passes a numeric mode, a starting folder, an empty file name and a file type, then drives the
 * activity to a visible state. The tests cover the listing and its filtering, the picked or typed
 * path sent back in the result, folder creation through a dialog, and the two-press back exit at
 * the top folder.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExplorerActivityTest {

    /**
     * Each test gets a new folder that is removed afterwards, so a listing holds only the files
     * that test creates.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ExplorerActivity start(int mode, File dir, String type) {
        // In these tests, mode 1 opens a file, 3 saves one and 4 is used to create a folder; the
        // type "pgn" limits which files are listed.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClassName("app.packs.chessenginestournament", ExplorerActivity.class.getName())
                .putExtra("cla_OpcMenuArchivo", mode)
                .putExtra("cla_sPath", dir.getPath())
                .putExtra("cla_sNomFichero", "")
                .putExtra("cla_sTipoFichero", type);
        return Robolectric.buildActivity(ExplorerActivity.class, intent).setup().get();
    }

    @Test
    public void openModeReturnsTheTappedFileAndListsOnlyItsType() throws Exception {
        File dir = tmp.newFolder("games");
        new File(dir, "b.pgn").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        new File(dir, "sub").mkdir();
        ExplorerActivity explorer = start(1, dir, "pgn");

        ListView list = explorer.findViewById(R.id.listview);
        // There are three rows: the way up, one subfolder and one .pgn file, with notes.txt
        // filtered out.
        assertEquals(3, list.getAdapter().getCount());
        // After "..", folders come before files and carry a trailing slash.
        assertEquals(Arrays.asList("..", "sub/", "b.pgn"), explorer.displayItems);
        // Position 2 is b.pgn.
        shadowOf(list).performItemClick(2);

        assertEquals(Activity.RESULT_OK, shadowOf(explorer).getResultCode());
        Intent result = shadowOf(explorer).getResultIntent();
        // The result path is the folder path and the file name joined with "/".
        assertEquals(dir.getPath() + "/b.pgn", result.getStringExtra("cla_sNomFicheroAbrir"));
        assertEquals("pgn", result.getStringExtra("cla_sTipoFichero"));
        assertTrue(explorer.isFinishing());
        // A path that exists but gives no listing (root lists any folder, so a file stands in) shows the way up.
        assertEquals(Arrays.asList(".."), start(1, new File(dir, "b.pgn"), "pgn").displayItems);
    }

    @Test
    public void saveModeReturnsTheTypedNameAndRefusesAnEmptyOne() throws Exception {
        File dir = tmp.newFolder("out");
        ExplorerActivity explorer = start(3, dir, "pgn");
        EditText name = explorer.findViewById(R.id.id_edArchivo);

        // With the name field empty, the activity stays open.
        explorer.btnAceptarClick(null);
        assertFalse(explorer.isFinishing());

        name.setText("game.pgn");
        explorer.btnAceptarClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(explorer).getResultCode());
        assertEquals(dir.getPath() + "/game.pgn",
                shadowOf(explorer).getResultIntent().getStringExtra("cla_sNomFicheroGrabar"));
    }

    @Test
    public void newFolderIsCreatedFromTheDialog() throws Exception {
        File dir = tmp.newFolder("books");
        ExplorerActivity explorer = start(4, dir, "*.*");

        // Confirming the dialog without typing creates a folder named by rec_nueva_carpeta and
        // then closes the explorer.
        explorer.btnCrearCarpetaClick(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(dir, explorer.getString(R.string.rec_nueva_carpeta)).isDirectory());
        assertTrue(explorer.isFinishing());
    }

    @Test
    public void backAtTheTopNeedsASecondPressWithinTwoSeconds() throws Exception {
        // "/" has no parent folder, so back here starts the two-press exit.
        ExplorerActivity explorer = start(1, new File("/"), "pgn");

        explorer.onBackPressed();
        assertTrue(explorer.backPressedOnce);
        // After 2000 ms the posted reset clears the flag, so the next press counts as a first
        // press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(explorer.backPressedOnce);
        assertFalse(explorer.isFinishing());

        // Two presses within the window close the activity.
        explorer.onBackPressed();
        explorer.onBackPressed();
        assertTrue(explorer.isFinishing());
    }
}
