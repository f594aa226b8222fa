/*
 * Robolectric tests of PrincipalActivity, the board screen. start() builds the activity, drains
 * the looper and draws boardView once into an offscreen bitmap. tap() turns a square such as "e2"
 * into a point at that square's centre and sends a down and an up event. play() taps each move's
 * from-square and to-square in turn. Tests then read the activity's fields: the FEN, the board
 * array, the moves list of "SAN|FEN" entries, positionHistory, the move text and the status view.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrincipalActivityTest {

    private PrincipalActivity pa;

    @Before
    public void start() {
        pa = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Draws the view once at its laid-out size before any tap is sent.
        pa.boardView.draw(new Canvas(Bitmap.createBitmap(pa.boardView.getWidth(), pa.boardView.getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    /** Taps a square such as "e2" on the unflipped board view. */
    static void tap(PrincipalActivity pa, String square) {
        // Both coordinates use width/8; with a width of 800, "e2" lands at x = 4*100+50 = 450 and
        // y = (8-2)*100+50 = 650.
        int size = pa.boardView.getWidth() / 8;
        float x = (square.charAt(0) - 'a') * size + size / 2f;
        // Subtracting from '8' puts rank 8 in the top row, which is the unflipped orientation.
        float y = ('8' - square.charAt(1)) * size + size / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 10 ms after the down event at the same point, so the pair forms a
        // tap.
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0);
        pa.boardView.dispatchTouchEvent(down);
        pa.boardView.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(String square) {
        tap(pa, square);
    }

    private void play(String... moves) {
        for (String m : moves) {
            // Only the first four characters are tapped; a promotion piece is chosen afterwards in
            // a dialog.
            tap(m.substring(0, 2));
            tap(m.substring(2, 4));
        }
    }

    @Test
    public void startsOnTheInitialPosition() {
        assertEquals("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1", pa.currentFen);
        // Entry 0 is the start position with an empty move before the '|'.
        assertEquals("|" + pa.currentFen, pa.moves.get(0));
        // board[row][col] has row 0 at rank 8, so board[7][0] is a1 and board[0][4] is e8.
        assertEquals("R", pa.board[7][0]);
        assertEquals("k", pa.board[0][4]);
        assertEquals(pa.getString(R.string.rec_turno_blancas), pa.statusView.getText().toString());
    }

    @Test
    public void aGamePlayedByTouchEndsInMate() {
        play("f2f3", "e7e5", "g2g4", "d8h4");
        assertEquals("1.f3 e5 2.g4 Qh4# 0-1", pa.movesText);
        assertEquals("1.f3 e5 2.g4 Qh4# 0-1", pa.movesView.getText().toString());
        assertEquals("0-1", pa.gameTags.result);
        assertTrue(pa.gameFinished);
        // Entry 4 follows the fourth half-move and pairs the SAN with the position after it.
        assertEquals("Qh4#|rnb1kbnr/pppp1ppp/8/4p3/6Pq/5P2/PPPPP2P/RNBQKBNR w KQkq - 1 3", pa.moves.get(4));
        assertEquals("d8h4", pa.positionHistory.get(4));
        assertEquals("0-1", pa.statusView.getText().toString());
    }

    @Test
    public void illegalMovesAreRefused() {
        // e2 to e5 is refused, and the extra tap on e2 must not add a move either.
        play("e2e5");
        tap("e2");
        assertEquals(1, pa.moves.size());
        // Black cannot move first, so the list still holds only the start entry.
        play("e7e5");
        assertEquals(1, pa.moves.size());
        // A pinned knight may not leave the king's file.
        play("e2e4", "e7e5", "d1h5", "b8c6", "h5e5", "g8e7", "a2a3", "e7g6");
        assertEquals("1.e4 e5 2.Qh5 Nc6 3.Qxe5+ Nge7 4.a3 ", pa.movesText);
        assertEquals("b", pa.sideToMove);
        // The king may not castle through an attacked square.
        pa.newGame("4kr2/8/8/8/8/8/8/R3K2R w KQ - 0 1");
        play("e1g1");
        tap("e1");
        assertEquals(1, pa.moves.size());
        play("e1c1");
        assertEquals("1.O-O-O ", pa.movesText);
    }

    @Test
    public void castlingEnPassantAndPromotionFollowTheRules() {
        // Covers en passant (exd6) and castling on both sides; afterwards the FEN has "-" for
        // castling rights.
        play("e2e4", "g8f6", "e4e5", "d7d5", "e5d6", "b8c6", "f1b5", "c8g4", "g1f3", "d8d7", "e1g1", "e8c8");
        assertEquals("1.e4 Nf6 2.e5 d5 3.exd6 Nc6 4.Bb5 Bg4 5.Nf3 Qd7 6.O-O O-O-O ", pa.movesText);
        assertEquals("2kr1b1r/pppqpppp/2nP1n2/1B6/6b1/5N2/PPPP1PPP/RNBQ1RK1 w - - 7 7", pa.currentFen);
        play("d6c7", "d7d6", "c7d8");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the promotion dialog picks the rook, as "=R" in the move text shows.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pa.movesText.endsWith("8.cxd8=R+ "));
        assertEquals("R", pa.board[0][3]);
        // The promoted piece is added in lower case after the two squares.
        assertEquals("c7d8r", pa.positionHistory.get(pa.positionHistory.size() - 1));
        assertEquals("b", pa.sideToMove);
    }

    @Test
    public void stalemateEndsTheGameInADraw() {
        // Qf7 leaves the king on h8 no legal move while not in check, which is stalemate.
        pa.newGame("7k/8/6K1/8/8/8/8/5Q2 w - - 0 1");
        play("f1f7");
        assertEquals("1.Qf7 1/2-1/2", pa.movesText);
        assertEquals("1/2-1/2", pa.gameTags.result);
        assertTrue(pa.gameFinished);
    }

    @Test
    public void fenGoesInAndOutUnchanged() {
        String fen = "r3k2r/pp1n1ppp/2p5/q2pP3/3P4/2N5/PP3PPP/R2QK2R b KQkq - 3 11";
        pa.newGame(fen);
        // When Black moves first, entry 1 holds ".." for White's missing half-move and the text
        // starts "1... ".
        assertEquals("..|" + fen, pa.moves.get(1));
        assertEquals("1... ", pa.movesText);
        play("e8g8");
        assertEquals("1... O-O ", pa.movesText);
        assertEquals("r4rk1/pp1n1ppp/2p5/q2pP3/3P4/2N5/PP3PPP/R2QK2R w KQ - 4 12", pa.currentFen);
        pa.updateFenFromBoard();
        // Rebuilding from the board keeps the side to move and castling rights but resets the
        // counters to "0 1".
        assertEquals("r4rk1/pp1n1ppp/2p5/q2pP3/3P4/2N5/PP3PPP/R2QK2R w KQ - 0 1", pa.currentFen);
    }

    @Test
    public void inTouchModeTheBoardHalvesStepThroughTheGame() {
        play("e2e4", "e7e5");
        // With touchEnabled set, a tap on the a-file went back to shownMove 1 and a tap on the
        // h-file went forward to 2, and no move was made.
        pa.touchEnabled = true;
        tap("a4");
        assertEquals(1, pa.shownMove);
        assertEquals("rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq e3 0 1", pa.currentFen);
        assertEquals("P", pa.board[4][4]);
        assertEquals("p", pa.board[1][4]);
        tap("h4");
        assertEquals(2, pa.shownMove);
        assertEquals("p", pa.board[3][4]);
    }

    @Test
    public void theNotationShowsFigurinesWhenChosen() {
        play("g1f3", "d7d5");
        // A long click on the status view opens the notation dialog; item 1 followed by OK
        // switches to figurines in the view only, while movesText keeps letters.
        pa.statusView.performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.\u2658f3 d5 ", pa.movesView.getText().toString());
        assertEquals("1.Nf3 d5 ", pa.movesText);
    }
}
