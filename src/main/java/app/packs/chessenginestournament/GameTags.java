/*
 * Holds one game's PGN tag values as plain strings, each starting empty, so code reading them
 * never meets null.
 */
package app.packs.chessenginestournament;

/**
 * The PGN tags of one game. Every field starts non-null.
 */
final class GameTags {
	String event = "";
	String site = "";
	String date = "";
	String round = "";
	String white = "";
	String black = "";
	String result = "";
	String eco = "";
	String opening = "";
	String variation = "";
	String whiteElo = "";
	String blackElo = "";
	String plyCount = "";
	String eventDate = "";
	String timeControl = "";
	String termination = "";
	String terminationDetails = "";
	String annotator = "";
	String device = "";
	String whiteType = "";
	String blackType = "";
	String eventType = "";
	/**
	 * Whole tag lines that have no field of their own, separated by newlines.
	 */
	String otherTags = "";
	/**
	 * When empty, it is sent to the tags screen as "0".
	 */
	String setUp = "";
	String fen = "";
}
