package app.packs.chessenginestournament;

/**
 * The settings of the engine games being played: the time-control level 1..24 (MoveSearchTask).
 */
final class Tournament {
	int timeControl = 0;
}
