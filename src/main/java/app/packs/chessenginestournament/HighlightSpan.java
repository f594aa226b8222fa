/*
 * Text span that paints a highlight rectangle behind its characters and then redraws them, sizing
 * the box from the moves view's text size.
 */
package app.packs.chessenginestournament;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public final class HighlightSpan extends ReplacementSpan {
	final PrincipalActivity activity;

	public HighlightSpan(PrincipalActivity activity) {
		this.activity = activity;
	}

	public final void draw(Canvas canvas, CharSequence text, int start,
			int end, float x, int top, int y, int bottom, Paint paint) {
		float width = paint.measureText(text, start, end);
		// With a text size of 40: diff is 4, mayorLineHeight 56, and menorLineHeight round(56 -
		// 40) = 16.
		float diff = 10.0F * activity.movesView.getTextSize() / 100.0F;
		float textSize = activity.movesView.getTextSize();
		float mayorLineHeight = 1.4F * activity.movesView.getTextSize();
		int menorLineHeight = Math.round(mayorLineHeight - textSize);
		RectF rect;
		// Short lines get a box from top to bottom; taller lines are raised by diff and trimmed at
		// the bottom, e.g. top - 4 to bottom - 12.
		if (bottom - top < mayorLineHeight) {
			rect = new RectF(x, top, x + width, bottom);
		} else {
			rect = new RectF(x, top - diff, x + width, bottom - menorLineHeight
					+ diff);
		}
		paint.setColor(activity.highlightColor);
		canvas.drawRect(rect, paint);
		// markedTextColor is used only when colour is allowed, highlighting is on, and the move is
		// marked.
		if (activity.monochrome || !activity.highlightMoves) {
			paint.setColor(activity.textColor);
		} else if (activity.isMarkedMove(start)) {
			paint.setColor(activity.markedTextColor);
		} else {
			paint.setColor(activity.textColor);
		}
		canvas.drawText(text, start, end, x, y, paint);
	}

	public final int getSize(Paint paint, CharSequence text, int start,
			int end, Paint.FontMetricsInt paintFontInt) {
		// Returns the rounded text width and leaves the font metrics argument untouched.
		return Math.round(paint.measureText(text, start, end));
	}
}
