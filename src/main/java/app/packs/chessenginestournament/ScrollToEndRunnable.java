/*
 * Scrolls the moves panel so that the second-to-last text line is at the top. The line's top is
 * offset by movesView.getTop to get a position inside the scroll container. Nothing happens while
 * getLayout returns null, as it does before the text has been laid out.
 */
package app.packs.chessenginestournament;

import android.text.Layout;

/**
 * Scroll del panel de texto hasta el final.
 */
final class ScrollToEndRunnable implements Runnable {

    final PrincipalActivity activity;

    ScrollToEndRunnable(PrincipalActivity pa) {
        activity = pa;
    }

    @Override
    public void run() {
        Layout layout = activity.movesView.getLayout();
        if (layout != null) {
            int lineNumber     = layout.getLineCount() - 1;
            // With a single line, index 0 is kept instead of dropping to -1.
            if (lineNumber > 0)
                lineNumber = lineNumber - 1;
            activity.panelScroll.smoothScrollTo(0,
                    layout.getLineTop(lineNumber) + activity.movesView.getTop());
        }
    }
}
