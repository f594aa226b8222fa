package app.packs.chessenginestournament;

/**
 * The match or tournament being played, and the settings of its engine games: the time-control level 1..24
 * (MoveSearchTask), the mode (0 match, 1 round robin, 2 gauntlet), its name (the PGN file of its games), whether the
 * games follow one another by themselves, the person's name.
 */
final class Tournament {
	/**
	 * Defaults are a match (mode 0), with no name, no automatic play and colors not swapped.
	 */
	int timeControl = 0, mode = 0;
	String name = "", playerName = "";
	boolean autoPlay = false, swapColors = false;
}
