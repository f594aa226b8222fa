package app.packs.chessenginestournament;

/**
 * Plain holder of one flag, label and count; flag is a Boolean and can be null.
 */
public final class CellOption {
    Boolean flag;
    String label;
    int count;
}
