package app.packs.chessenginestournament;

/**
 * Clears the explorer's first back press, for posting to a Handler.
 */
final class ExplorerRefreshRunnable implements Runnable
{
	final ExplorerActivity activity;

	ExplorerRefreshRunnable(final ExplorerActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.clearBackPressed();
	}
}
