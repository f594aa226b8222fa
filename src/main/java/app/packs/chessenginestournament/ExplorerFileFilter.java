/*
 * Decides which names in a directory the explorer lists. It checks the activity's folderOnly,
 * allEntries and fileType settings in that order, so the first one that applies wins.
 */
package app.packs.chessenginestournament;

import java.io.File;
import java.io.FilenameFilter;

final class ExplorerFileFilter implements FilenameFilter
{
	final ExplorerActivity activity;

	ExplorerFileFilter(final ExplorerActivity activity) {
		this.activity = activity;
	}

	public final boolean accept(final File dir, final String filename) {
		boolean ok = false;
		final File selectedFile = new File(dir, filename);
		if (this.activity.folderOnly) {
			ok = selectedFile.isDirectory();
		}
		else if (this.activity.allEntries) {
			if (selectedFile.isFile() || selectedFile.isDirectory()) {
				ok = true;
			}
		}
		else if (this.activity.fileType.equals("pgn")) {
			// Names are matched with contains, so "a.pgn.bak" also passes. Folders pass in this
			// branch so the user can still navigate.
			if (filename.contains(".pgn") || filename.contains(".vfen") || selectedFile.isDirectory()) {
				ok = true;
			}
		}
		else if (this.activity.fileType.equals("fen")) {
			if (filename.contains(".vfen") || filename.contains(".fen") || selectedFile.isDirectory()) {
				ok = true;
			}
		}
		else if (this.activity.fileType.equals("*.*")) {
			if (selectedFile.isFile() || selectedFile.isDirectory()) {
				ok = true;
			}
		}
		// An unrecognised fileType leaves ok false, which rejects every entry.
		return ok;
	}
}
