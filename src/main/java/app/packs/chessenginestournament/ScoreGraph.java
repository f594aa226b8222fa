/*
 * Draws evaluation scores as vertical bars around a gray middle line, spreading one bar per entry
 * evenly across the width; update copies the list and invalidates, so onDraw repaints from that
 * copy.
 */
package app.packs.chessenginestournament;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A bar graph of the evaluations: above the middle line White is better, below it Black; bars
 * are cut at 5 pawns.
 */
final class ScoreGraph extends LinearLayout {
	private final Paint paint = new Paint();
	private ArrayList<Double> data = new ArrayList<Double>();

	ScoreGraph(Context context) {
		super(context);
		// A LinearLayout is a ViewGroup, which skips onDraw by default; without this line no graph
		// would appear.
		setWillNotDraw(false);
		setMinimumHeight(60);
	}

	void update(ArrayList<Double> scores) {
		data = new ArrayList<Double>(scores);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int middle = getHeight() / 2;
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, middle, getWidth(), middle, paint);
		// An empty list gives width 0 rather than dividing by zero.
		float width = data.size() == 0 ? 0 : (float) getWidth() / data.size();
		for (int i = 0; i < data.size(); i++) {
			double score = Math.max(-5, Math.min(5, data.get(i)));
			paint.setColor(score >= 0 ? Color.WHITE : Color.BLACK);
			// Half the height spans 5 pawns: with height 60, middle is 30, and a score of 2.5 puts
			// the bar top at 30 - 2.5*30/5 = 15.
			canvas.drawRect(i * width, (float) (middle - score * middle / 5), (i + 1) * width, middle, paint);
		}
	}
}
