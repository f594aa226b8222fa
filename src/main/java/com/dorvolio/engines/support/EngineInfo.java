/*
 * Describes an engine binary that another app serves through a content provider, and copies it
 * into a local directory. The constructor sets every field once. extractTo builds a content URI
 * from authority and fileName and resolves the target file under toDir. It refuses any target
 * whose canonical path lies outside toDir, streams the bytes through copyStream, then runs chmod
 * 744 on the result and waits for it to finish.
 */
package com.dorvolio.engines.support;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Represents a provider of the actual chess engine code.
 */

public class EngineInfo {

	private static final String TAG = EngineInfo.class.getSimpleName();

	/**
	 * Together with fileName this forms the content URI that extractTo reads from.
	 */
	private final String authority;
	private final String activityName;
	public final String fileName;
	public final String name;
	public final String packageName;
	public final int versionCode;

	public EngineInfo(String name, String fileName, String authority, String packageName, int versionCode, String activityName) {
		this.name = name;
		this.fileName = fileName;
		this.authority = authority;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.activityName = activityName;
	}

	public final String getName() {
		return name;
	}

	public final String getFileName() {
		return fileName;
	}

	public final File extractTo(ContentResolver cr, File toDir) throws IOException {
		// The URI path is "/" plus fileName, so authority "a.b" with fileName "x/eng" yields path
		// "/x/eng", which becomes toDir/x/eng.
		Uri uri = Uri.parse("content://" + authority + "/" + fileName);
		File outFile = new File(toDir, uri.getPath());
		// Canonical paths resolve ".." segments, so a fileName such as "../eng" that ends up
		// outside toDir throws here, before the stream is opened or any file is written.
		if (!isInside(toDir, outFile)) {
			throw new IOException("Engine file name leads outside the target directory: " + fileName);
		}
		String fileName_ = outFile.getAbsolutePath();
		InputStream in = cr.openInputStream(uri);
		copyStream(in, fileName_);
		// make the extracted engine executable for its owner
		String[] args = new String[3];
		args[0] = "chmod";
		args[1] = "744";
		args[2] = fileName_;
		Process p;
		// waitFor blocks until chmod exits; if the wait is interrupted, that is only logged and
		// the file is still returned.
		p = Runtime.getRuntime().exec(args);
		try {
			p.waitFor();
		} catch (InterruptedException e) {
			Log.e(EngineInfo.TAG, e.getMessage(), e);
		}
		return outFile;
	}

	private static boolean isInside(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator keeps a sibling directory from matching, e.g. "/data/engines2/x"
		// does not start with "/data/engines/".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Both streams are closed, also when copying fails.
	 */
	private static void copyStream(InputStream in, String fileName) throws IOException {
		try (in; FileOutputStream out = new FileOutputStream(fileName)) {
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 only at end of stream; each chunk is written with its real length,
			// which may be under 1024 bytes.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		}
	}

	public final String getPackageName() {
		return packageName;
	}

	public final int getVersionCode() {
		return versionCode;
	}
}
