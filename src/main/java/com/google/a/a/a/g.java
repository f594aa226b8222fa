package com.google.a.a.a;

import com.google.android.gms.e.vx;
import com.google.android.gms.e.vy;
import com.google.android.gms.e.we;

/**
 * A message with fields at tags 1, 3 and 4; tag 2 is not used here.
 */
public final class g extends we {
	public Long a;
	public String b;
	public byte[] c;

	@Override
	protected final int a() {
		int size = super.a();
		if (this.a != null) {
			size += vx.b(1, this.a.longValue());
		}
		if (this.b != null) {
			size += vx.b(3, this.b);
		}
		if (this.c != null) {
			// Byte arrays are counted with their length prefix, the same way the write below
			// encodes them.
			size += vx.b(4, this.c);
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
			output.a(3, this.b);
		}
		if (this.c != null) {
			output.a(4, this.c);
		}
		// Base class data is written after the three fields.
		super.a(output);
	}
}
