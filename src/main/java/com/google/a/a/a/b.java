package com.google.a.a.a;

import com.google.android.gms.e.vx;
import com.google.android.gms.e.vy;
import com.google.android.gms.e.we;

/**
 * A message with one optional string at field 1, which is written only when non-empty.
 */
public final class b extends we {
	public String a = "";

	public b() {
		// -1 marks the cached size as not yet computed.
		S = -1;
	}

	@Override
	protected final int a() {
		int size = super.a();

		if (!a.equals("")) {
			size += vx.b(1, a);
		}

		return size;
	}

	@Override
	public final void a(vx output) throws vy {
		if (!a.equals("")) {
			output.a(1, a);
		}
		super.a(output);
	}

}
