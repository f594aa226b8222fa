/*
 * Robolectric tests that start JugadasActivity with a hand-built intent and check two things: the
 * header it builds from the tag extras and an opening lookup, and the ply index it returns after a
 * tap on the move text. start fills the intent, tap turns a word's place in the TextView layout
 * into a touch down/up pair, and plyAfterBack presses back and reads the result. tap needs the
 * laid-out view that setup() leaves behind. plyAfterBack finishes the activity, so each test calls
 * it last.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** NATIVE graphics: in LEGACY mode the moves TextView gets a one-line BoringLayout with fake widths. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class JugadasActivityTest {

    /**
     * Each move is followed by a space. Tests derive expected offsets from GAME.indexOf, so
     * editing this string changes those expectations.
     */
    private static final String GAME = "1.e4 c5 2.Nf3 d6 ";

    /** The extras GameMenuClickListener sends: 25 tags, file name, pair lists, colours. */
    private JugadasActivity start(String moves, boolean showComments, String... tagValuePairs) {
        // The component is set by package and class name, so Robolectric resolves the activity
        // inside the app package.
        Intent intent = new Intent().setClassName("app.packs.chessenginestournament",
                JugadasActivity.class.getName());
        // Every tag from EtiquetasActivityTest.TAGS starts as an empty extra, so the fixed values
        // below and the optional pairs only override the tags they name.
        for (String tag : EtiquetasActivityTest.TAGS) intent.putExtra("cla_" + tag, "");
        intent.putExtra("cla_White", "Carlsen").putExtra("cla_Black", "Caruana")
                .putExtra("cla_WhiteElo", "2850").putExtra("cla_BlackElo", "-")
                .putExtra("cla_Result", "1/2-1/2").putExtra("cla_Round", "?").putExtra("cla_SetUp", "0");
        // tagValuePairs alternates tag name and value, so an odd count throws at i + 1. For
        // example, "ECO", "B50" becomes cla_ECO = B50 and replaces the empty or fixed value put
        // earlier.
        for (int i = 0; i < tagValuePairs.length; i += 2)
            intent.putExtra("cla_" + tagValuePairs[i], tagValuePairs[i + 1]);
        ArrayList<String> braces = new ArrayList<>();
        // Each '{' offset is paired with the next '}' after it as "open=close". In "1.e4 {Best by
        // test.} c5" that gives "5=19". An unclosed brace would pair with -1.
        for (int open = moves.indexOf('{'); open >= 0; open = moves.indexOf('{', open + 1))
            braces.add(open + "=" + moves.indexOf('}', open));
        // The parenthesis and move-number pair lists are sent empty, so only the brace pairs mark
        // regions of the text.
        intent.putExtra("cla_JugadasTV", moves).putExtra("cla_nomFichero", "/sdcard/games.pgn")
                .putExtra("cla_Adjudicacion", "").putExtra("cla_MostrarComentarios", showComments)
                .putStringArrayListExtra("cla_paresLlaves", braces)
                .putStringArrayListExtra("cla_paresParentesis", new ArrayList<String>())
                .putStringArrayListExtra("cla_paresJugadasNum", new ArrayList<String>());
        // setup() takes the activity through create, start, resume and visible, so the moves
        // TextView has a layout before tap reads it.
        return Robolectric.buildActivity(JugadasActivity.class, intent).setup().get();
    }

    /** A finger tap, in view coordinates, on the middle of the first occurrence of word. */
    private static void tap(JugadasActivity activity, String word) {
        TextView moves = activity.findViewById(R.id.id_tvJugadasJugadas);
        Layout layout = moves.getLayout();
        assertNotNull("moves TextView has no layout", layout);
        // The word must occur in the text, since indexOf returns -1 otherwise. Only the first
        // occurrence is ever tapped.
        int start = moves.getText().toString().indexOf(word);
        int line = layout.getLineForOffset(start);
        // The two offsets give the midpoint between the left edges of the first and last
        // characters, which falls inside the word. The total left padding is added because layout
        // coordinates do not include it.
        float x = moves.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(start)
                + layout.getPrimaryHorizontal(start + word.length() - 1)) / 2;
        // The y coordinate is the middle of the word's line, shifted by the top padding. Dividing
        // by 2f keeps a half pixel that integer division would drop.
        float y = moves.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // Both events share the down time. The up comes 50 ms later, far below the system
        // long-press timeout, so the view sees a plain tap.
        long now = SystemClock.uptimeMillis();
        moves.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        moves.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Back must set RESULT_OK. The -99 default tells a missing extra apart from -1, which the
     * activity returns when no move was selected.
     */
    private static int plyAfterBack(JugadasActivity activity) {
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getIntExtra("cla_indalJugadas", -99);
    }

    @Test
    public void headerShowsPlayersResultAndOpeningAndMovesAreShown() {
        JugadasActivity moves = start(GAME, false);

        TextView header = moves.findViewById(R.id.id_tvJugadasJugadores);
        // Black's Elo is "-", and the expected text shows no Elo in parentheses for Black, while
        // White's "2850" is shown.
        assertEquals("Carlsen (2850) \nCaruana\n½-½ B50 Sicilian", header.getText().toString());
        assertEquals(GAME, ((TextView) moves.findViewById(R.id.id_tvJugadasJugadas)).getText().toString());

        // A game that goes on past its longest table line keeps that line's code and name.
        header = start(GAME + "3.a3 a6 ", false).findViewById(R.id.id_tvJugadasJugadores);
        assertEquals("Carlsen (2850) \nCaruana\n½-½ B50 Sicilian", header.getText().toString());
    }

    @Test
    public void headerPrefersTheTagsAndFlagsAnEcoMissingFromTheTable() {
        assertTrue(((TextView) start(GAME, false, "ECO", "B50", "Opening", "Najdorf", "Variation", "Main")
                .findViewById(R.id.id_tvJugadasJugadores)).getText().toString()
                .endsWith("\n½-½ B50 Najdorf | Main"));

        JugadasActivity unknown = start(GAME, false, "ECO", "Z99", "Opening", "Mine");
        String header = ((TextView) unknown.findViewById(R.id.id_tvJugadasJugadores)).getText().toString();
        assertTrue(header, header.contains("Z99 (" + unknown.getString(R.string.rec_eco_no_existe)));
        assertTrue(header, !header.contains("Mine"));
    }

    @Test
    public void tappedBlackMoveIsReturnedAsItsPlyIndexOnBack() {
        JugadasActivity moves = start(GAME, false);

        // The plies are e4, c5, Nf3, d6, so counting from 1 the tapped black move is ply 4.
        tap(moves, "d6");

        assertEquals(4, plyAfterBack(moves));
        Intent result = shadowOf(moves).getResultIntent();
        // The result also carries the move's start offset and the offset just past it. In GAME, d6
        // starts at 14, so the pair is 14 and 16.
        assertEquals(Arrays.asList(GAME.indexOf("d6"), GAME.indexOf("d6") + 2),
                Arrays.asList(result.getIntExtra("cla_indIzq", -1), result.getIntExtra("cla_indDcha", -1)));
        assertTrue(moves.isFinishing());
    }

    @Test
    public void whiteMoveTakesItsOwnNumberEvenWithSeveralDigits() {
        JugadasActivity moves = start("1.e4 e5 2.Nf3 Nc6 3.Bb5 a6 4.Ba4 Nf6 5.O-O Be7 6.Re1 b5 "
                + "7.Bb3 d6 8.c3 O-O 9.h3 Nb8 10.d4 Nbd7 ", false);

        // The tap lands near the middle of "10.d4", around the dot. The whole token still resolves
        // to White's tenth move, ply 2 * 10 - 1 = 19.
        tap(moves, "10.d4");

        assertEquals(19, plyAfterBack(moves));
    }

    @Test
    public void blackMoveNumberIsFoundBehindACommentOrFromAnEllipsis() {
        // The first game has a comment between "1.e4" and "c5", and a "2..." prefix on Black's
        // second move. The last case adds a space after the ellipsis.
        String game = "1.e4 {Best by test.} c5 2.Nf3 {Open Sicilian} 2...d6 ";

        JugadasActivity behindComment = start(game, true);
        tap(behindComment, "c5");
        // c5 has no number of its own, so the "1." before the comment has to be found. Black's
        // first move is ply 2.
        assertEquals(2, plyAfterBack(behindComment));

        JugadasActivity ellipsis = start(game, true);
        tap(ellipsis, "2...d6");
        assertEquals(4, plyAfterBack(ellipsis));

        JugadasActivity spaced = start("1.e4 c5 2.Nf3 {Open} 2... d6 ", true);
        tap(spaced, "d6");
        assertEquals(4, plyAfterBack(spaced));
    }

    @Test
    public void tapsInsideACommentOrOnTheResultSelectNothing() {
        // Comments are shown (true), so the comment text and the result are both in the view and
        // can be tapped.
        JugadasActivity moves = start("1.e4 {Best by test.} e5 1/2-1/2", true);

        tap(moves, "test.");
        tap(moves, "1/2-1/2");

        // Neither tap selects a move, so back still returns -1 rather than any ply.
        assertEquals(-1, plyAfterBack(moves));
    }
}
