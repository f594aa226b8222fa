package app.packs.chessenginestournament;

import java.util.ArrayList;

/**
 * The evaluations of the game's positions, one a ply, in pawns from White's side.
 */
final class ScoreSeries {
	private final ArrayList<Double> data = new ArrayList<Double>();

	ArrayList<Double> getData() {
		return data;
	}

	void set(int ply, double score) {
		// Earlier plies not yet scored are padded with 0.0, which reads as an even position.
		while (data.size() <= ply)
			data.add(0.0);
		data.set(ply, score);
	}
}
