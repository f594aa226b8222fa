package app.packs.chessenginestournament;

/**
 * Plain holder of one flag, label and icon drawable id; flag is a Boolean and can be null.
 */
public final class CellOption {
    Boolean flag;
    String label;
    int iconId;
}
