/*
 * Dialog button handler that dismisses the dialog and finishes the explorer activity, without
 * touching anything on disk.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class ExplorerCancelListener implements DialogInterface.OnClickListener
{
	final ExplorerActivity activity;

	ExplorerCancelListener(final ExplorerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		this.activity.finish();
	}
}
