package com.google.a.a.a;

import com.google.android.gms.e.vx;
import com.google.android.gms.e.vy;
import com.google.android.gms.e.we;

/**
 * A message with four optional fields; fields left null are neither counted nor written.
 */
public final class f extends we {
	public Long a;
	public Integer b;
	public Boolean c;
	public Integer d;

	@Override
	protected final int a() {
		int size = super.a();
		if (this.a != null) {
			size += vx.b(1, this.a.longValue());
		}
		if (this.b != null) {
			size += vx.b(2, this.b.intValue());
		}
		if (this.c != null) {
			// a boolean always takes one byte after its tag
			size += vx.b(3) + 1;
		}
		if (this.d != null) {
			size += vx.b(4, this.d.intValue());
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
			output.a(2, this.b.intValue());
		}
		if (this.c != null) {
			output.a(3, this.c.booleanValue());
		}
		if (this.d != null) {
			output.a(4, this.d.intValue());
		}
		super.a(output);
	}
}
