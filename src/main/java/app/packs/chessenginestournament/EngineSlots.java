package app.packs.chessenginestournament;

/**
 * The engines of the three slots as saved lines "1=name" (1 White, 2 Black, 3 analysis),
 * "ninguno" for an empty slot.
 */
final class EngineSlots {
	/**
	 * Slot numbers are 1-based: the line "k=name" holds slot k's engine, and saveSettings reads k
	 * back from the line.
	 */
	String savedLines = "1=ninguno\n2=ninguno\n3=ninguno\n";
}
