package app.packs.chessenginestournament;

// Runnable that shows the book menu again after an opening book is selected
final class BookRefreshRunnable implements Runnable {
    final OpeningBookClickListener listener;

    BookRefreshRunnable(OpeningBookClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() { listener.activity.showBookMenu(); }
}
