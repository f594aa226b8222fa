package com.google.a.a.a;

import com.google.android.gms.e.vx;
import com.google.android.gms.e.vy;
import com.google.android.gms.e.wd;
import com.google.android.gms.e.we;

/**
 * A message with two optional long fields, tags 1 and 2.
 */
public final class e extends we {
	public Long a = null;
	public Long b = null;

	// shared empty array, created lazily under the library's lock
	public static e[] b_() {
		if (c == null) {
			synchronized (wd.a) {
				if (c == null) {
					c = new e[0];
				}
			}
		}
		return c;
	}
	
	public e() {
		this.S = -1;
	}

	@Override
	protected final int a() {
		int size = super.a();
		if (this.a != null) {
			size += vx.b(1, this.a.longValue());
		}
		if (this.b != null) {
			size += vx.b(2, this.b.longValue());
		}
		return size;
	}

	@Override
	public final void a(vx output)
			throws vy {
		if (this.a != null) {
			output.a(1, this.a.longValue());
		}
		if (this.b != null) {
			output.a(2, this.b.longValue());
		}
		super.a(output);
	}
	/**
	 * Created lazily by b_() and never replaced afterwards.
	 */
	private static volatile e[] c;
}
