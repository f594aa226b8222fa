package app.packs.chessenginestournament;

/**
 * Runs refresh on the explorer, for posting to a Handler.
 */
final class ExplorerRefreshRunnable implements Runnable
{
	final ExplorerActivity activity;

	ExplorerRefreshRunnable(final ExplorerActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.refresh();
	}
}
