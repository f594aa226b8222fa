/*
 * Scrolls the moves panel so that the line just above the one holding a given character offset is
 * at the top. The line's top is offset by movesView.getTop. Nothing happens while the text view
 * has no layout.
 */
package app.packs.chessenginestournament;

import android.text.Layout;

/**
 * Scroll del panel de texto hasta la linea anterior a una posicion de caracter.
 */
final class ScrollToLineRunnable implements Runnable {

    final PrincipalActivity activity;
    private final int offset;

    ScrollToLineRunnable(PrincipalActivity pa, int offset) {
        activity    = pa;
        this.offset = offset;
    }

    @Override
    public void run() {
        Layout layout = activity.movesView.getLayout();
        if (layout != null) {
            int lineNumber = layout.getLineForOffset(offset);
            if (lineNumber > 0)
                lineNumber = lineNumber - 1;
            activity.panelScroll.smoothScrollTo(0, layout.getLineTop(lineNumber) + activity.movesView.getTop());
        }
    }
}
