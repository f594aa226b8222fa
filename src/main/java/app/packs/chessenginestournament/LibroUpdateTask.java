package app.packs.chessenginestournament;

/**
 * Loads the named book, then records the selected books on the last move's note.
 */
final class LibroUpdateTask implements Runnable {
    final PrincipalActivity activity;
    private final String libroName;

    LibroUpdateTask(PrincipalActivity activity1, String libro_Name) {
        activity = activity1;
        libroName = libro_Name;
    }

    @Override
    public final void run() {
        PrincipalActivity.loadLibro(activity, libroName);
        activity.updateStatus();
        String libroInfo = "";
        if (activity.selectedLibros.size() > 0) {
            libroInfo = activity.getString(R.string.rec_libro) + ": " + activity.selectedLibros.toString();

            // With an empty history this key is -1.
            int movePos = activity.moveHistory.size() - 1;
            activity.moveNotes.put(movePos, libroInfo);
        }
        activity.libroInfo = libroInfo;
        activity.libroLabel.setText(libroInfo);
        if (activity.pendingLines.size() > 0)
            activity.rebuildLines();
    }
}
