package app.packs.chessenginestournament;

final class IndexPair3
{
    /**
     * -1 in both fields means no cell is set.
     */
    int r = -1;
    int c = -1;
}
