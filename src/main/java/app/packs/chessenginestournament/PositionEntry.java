/*
 * One opening-book record tied to its OpeningBook; hash, weight and both squares start at -1 until
 * set.
 */
package app.packs.chessenginestournament;

final class PositionEntry {

    final OpeningBook owner;

    public long hash;
    public int weight;

    public short fromSquare;
    public short toSquare;

    PositionEntry(OpeningBook owner) {
        this.owner = owner;

        hash = -1;

        fromSquare = -1;
        toSquare = -1;

        weight = -1;
    }
}
