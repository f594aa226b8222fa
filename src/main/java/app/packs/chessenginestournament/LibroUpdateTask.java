/*
 * Runnable that loads the named opening book, refreshes the display, then shows the book moves
 * found, or clears the book text when there are none. Arrows are drawn only when bookArrows has
 * entries.
 */
package app.packs.chessenginestournament;

final class LibroUpdateTask implements Runnable {
    final PrincipalActivity activity;
    private final String libroName;

    LibroUpdateTask(PrincipalActivity activity, String libroName) {
        this.activity = activity;
        this.libroName = libroName;
    }

    @Override
    public final void run() {
        PrincipalActivity.loadLibro(activity, libroName);
        activity.updateDisplay();
        String libroInfo = "";
        if (activity.bookMoves.size() > 0) {
            libroInfo = activity.getString(R.string.rec_libro) + ": " + activity.bookMoves.toString();

            // The note is keyed by the last index of positionHistory, e.g. a history of size 5
            // gives key 4.
            int movePos = activity.positionHistory.size() - 1;
            activity.bookNotes.put(movePos, libroInfo);
        }
        activity.bookText = libroInfo;
        activity.bookTextView.setText(libroInfo);
        if (activity.bookArrows.size() > 0)
            activity.drawBookArrows();
    }
}
