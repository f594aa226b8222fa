/*
 * Holds a row and a column, both -1 until a caller sets them.
 */
package app.packs.chessenginestournament;

final class IndexPair3
{
    int row = -1;
    int col = -1;
}
