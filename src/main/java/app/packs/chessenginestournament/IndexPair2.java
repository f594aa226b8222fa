package app.packs.chessenginestournament;

// Pair of integer indices, -1 while unset
final class IndexPair2 {
    /**
     * -1 marks an index that has not been set yet.
     */
    int from = -1;
    int to = -1;
}
