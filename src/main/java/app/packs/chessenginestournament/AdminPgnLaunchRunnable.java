/*
 * Runs the activity's startup tasks, then opens a path handed in through the launching intent, but
 * only when the package queried below is installed with a version code of at least 98.
 */
package app.packs.chessenginestournament;

final class AdminPgnLaunchRunnable implements Runnable {
	final PrincipalActivity activity;

	AdminPgnLaunchRunnable(PrincipalActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Stays -1 when that package has no launch intent or its info lookup throws, so both cases
		// stop at the version check.
		int adminPgnVersionCode = -1;
		activity.runStartupTasks();
		if (activity.getPackageManager().getLaunchIntentForPackage("app.packs.adminpgn") != null) {
			try {
				adminPgnVersionCode = activity.getPackageManager().getPackageInfo("app.packs.adminpgn", 0).versionCode;
			} catch (Exception ex) {
			}
		}
		if (adminPgnVersionCode < 98) {
			return;
		}
		String pathToAdminPgnFile = activity.getIntent().getStringExtra(
				"cla_JugadasAdminPgn");
		if (pathToAdminPgnFile != null && !pathToAdminPgnFile.equals(""))
			activity.openHandedPath(pathToAdminPgnFile);
	}
}
