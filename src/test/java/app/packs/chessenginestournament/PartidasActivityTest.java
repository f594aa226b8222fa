/*
 * Robolectric tests of PartidasActivity, the game-list screen. Before each test the application's
 * gameList is refilled with 40 entries whose leading game number differs from their row index.
 * start() launches the activity with a game number, a row and a file path as extras, then drains
 * the main looper. Tests tap rows or call the button and menu handlers directly, then read the
 * result code and result intent through the activity's shadow.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;


import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PartidasActivityTest {

    /**
     * The same list object as the application's gameList, so adding to it changes the
     * application's own list.
     */
    private ArrayList<String> games;

    @Before
    public void fillGameList() {
        games = ((ClaseApplication) RuntimeEnvironment.getApplication()).gameList;
        // Cleared first so the list holds exactly the 40 entries added below.
        games.clear();
        // A filtered list: the game numbers are not the row numbers.
        for (int row = 0; row < 40; row++) {
            // Row r starts with game number 2r+5, so row 0 gives 5, row 3 gives 11 and row 24
            // gives 53.
            games.add((row * 2 + 5) + " White" + row + " - Black" + row + "\n2024.01.01 Event\n1-0 B20");
        }
    }

    /**
     * Passing -1 for both game and row gives the activity no preselected entry.
     */
    private PartidasActivity start(int game, int row) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClassName("app.packs.chessenginestournament", PartidasActivity.class.getName())
                .putExtra("cla_PartidaSel", game)
                .putExtra("cla_PartidaSelLista", row)
                .putExtra("cla_Fichero", "/sdcard/games.pgn");
        PartidasActivity activity = Robolectric.buildActivity(PartidasActivity.class, intent).setup().get();
        // Runs whatever the activity posted to the main looper during setup before any test
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tappingARowReturnsItsGameNumberAndRow() {
        PartidasActivity activity = start(-1, -1);

        // Row 3 holds the entry that starts with 11, so the result should carry game 11 and row 3.
        shadowOf((ListView) activity.findViewById(R.id.listview)).performItemClick(3);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(11, result.getIntExtra("cla_which", 0));
        assertEquals(3, result.getIntExtra("cla_whichLista", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openAnotherFileAndBoardLeaveWithTheirCodes() {
        PartidasActivity other = start(-1, -1);
        // The click handlers ignore their View argument here, so null is enough.
        other.btnAbrirOtroClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        // The open-another-file button answers RESULT_OK with -111 in place of a game number.
        assertEquals(-111, shadowOf(other).getResultIntent().getIntExtra("cla_which", 0));

        PartidasActivity board = start(-1, -1);
        board.btnTableroClick(null);
        // The board button uses 11 as the result code itself, not RESULT_OK, and attaches no
        // intent.
        assertEquals(11, shadowOf(board).getResultCode());
        assertNull(shadowOf(board).getResultIntent());
        assertTrue(board.isFinishing());

        // The menu's board item sends the first game when no row was given.
        PartidasActivity menu = start(-1, -1);
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_tablero));
        assertEquals(11, shadowOf(menu).getResultCode());
        // With no row given, row 0 is used, and its game number is 0*2+5 = 5.
        assertEquals(5, shadowOf(menu).getResultIntent().getIntExtra("cla_which", 0));
        assertEquals(0, shadowOf(menu).getResultIntent().getIntExtra("cla_whichLista", -1));
    }

    @Test
    public void listOpensOnThePreselectedRowOnlyWhenItHoldsThatGame() {
        // Game 53 = 24*2+5 matches row 24, so the preselection is valid and the list should scroll
        // to it.
        ListView list = start(24 * 2 + 5, 24).findViewById(R.id.listview);
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertTrue(list.getFirstVisiblePosition() <= 24 && 24 <= list.getLastVisiblePosition());
        // getChildAt counts only the rows on screen, so the list index is shifted by the first
        // visible position.
        int rowOnScreen = 24 - list.getFirstVisiblePosition();
        ColorDrawable cell = (ColorDrawable) list.getChildAt(rowOnScreen)
                .findViewById(R.id.id_tvPosicion).getBackground();
        // The position cell of the preselected row gets this light-blue background.
        assertEquals(Color.argb(255, 165, 200, 240), cell.getColor());

        // Row 24 does not hold game 7 (the list changed): stay at the top.
        ListView stale = start(7, 24).findViewById(R.id.listview);
        assertEquals(0, stale.getFirstVisiblePosition());
    }
}
