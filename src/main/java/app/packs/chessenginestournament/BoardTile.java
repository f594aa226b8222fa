/*
 * Holds one chessboard square, given by a zero-based column and row. It derives the square's light
 * or dark fill colour from parity, hit-tests points against screen bounds supplied from outside,
 * and labels itself in algebraic notation. The selected and highlighted flags are package-visible
 * state for other board code.
 */
package app.packs.chessenginestournament;

import android.graphics.Paint;
import android.graphics.Rect;

public final class BoardTile {
    private final int column;
    private final int row;
    private static final String TAG = BoardTile.class.getSimpleName();
    /**
     * Null until some other code assigns it; contains dereferences it for non-negative points, so
     * bounds must be set first.
     */
    Rect bounds;
    final Paint fillPaint;
    private final Paint borderPaint;
    boolean selected = false;
    boolean highlighted = false;
    public BoardTile(int column, int row) {
        this.column = column;
        this.row = row;
        this.fillPaint = new Paint();
        this.borderPaint = new Paint();
        // Dark squares get one fill colour and light squares the other, chosen once at
        // construction.
        this.fillPaint.setColor(this.isDark() ? 0xff408008 : 0xfffff0f0);//Colores.
        this.selected = false;
        this.highlighted = false;
    }
    public boolean isDark() {
        // Parity test: column 0, row 0 sums to 0, so it is dark; column 1, row 0 sums to 1, so it
        // is light.
        return (column + row) % 2 == 0;
    }
    public boolean contains(int x, int y) {
        // Negative coordinates return false without consulting bounds.
        if (x >= 0 && y >= 0) {
            return bounds.contains(x, y);
        }
        return false;
    }
    public String toString() {
        String c = null;
        // Columns outside 0–7 leave c null, and the label then contains "null".
        switch (column) {
            case 0:
                c = "A";
                break;
            case 1:
                c = "B";
                break;
            case 2:
                c = "C";
                break;
            case 3:
                c = "D";
                break;
            case 4:
                c = "E";
                break;
            case 5:
                c = "F";
                break;
            case 6:
                c = "G";
                break;
            case 7:
                c = "H";
                break;
        }
        // Row is zero-based, so column 4, row 3 yields "<Tile E4>".
        return "<Tile " + c + String.valueOf(row + 1) + ">";
    }
}
