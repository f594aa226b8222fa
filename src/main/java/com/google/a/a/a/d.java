package com.google.a.a.a;

import com.google.android.gms.e.vx;
import com.google.android.gms.e.vy;
import com.google.android.gms.e.we;

/**
 * A message whose tags do not follow declaration order: L is tag 21, M to Q fall between 24 and
 * 30, and R is tag 201.
 */
public final class d extends we {
	public String a = null;
	public String b = null;
	public Long c = null;
	public Long d = null;
	public Long e_3 = null;
	public Long f = null;
	public Long g = null;
	public Long h = null;
	public Long i = null;
	public Long j = null;
	public Long k = null;
	public Long l = null;
	public String m = null;
	public Long n = null;
	public Long o = null;
	public Long p = null;
	public Long q = null;
	public Long r = null;
	public Long s = null;
	public Long t = null;
	public Long u = null;
	public Long v = null;
	public String w = null;
	public String x = null;
	public Long y = null;
	public Long z = null;
	public Long A = null;
	public String B = null;
	public Long C = null;
	public Long D = null;
	public Long E = null;
	public f F = null;
	public Long G = null;
	public Long H = null;
	public Long I = null;
	public Long J = null;
	public e[] K = e.b_();

	public Long L = null;
	public String M = null;
	public Integer N = null;
	public Boolean O = null;
	public String P = null;
	public Long Q = null;
	public g R = null;

	public d() {
		// -1 marks the cached size as not yet computed.
		this.S = -1;
	}
	
	@Override
	protected final int a() {
		int size = super.a();
		if (a != null) {
			size += vx.b(1, this.a);
		}
		if (b != null) {
			size += vx.b(2, this.b);
		}
		if (c != null) {
			size += vx.b(3, this.c.longValue());
		}
		if (d != null) {
			size += vx.b(4, this.d.longValue());
		}
		if (e_3 != null) {
			size += vx.b(5, this.e_3.longValue());
		}
		if (f != null) {
			size += vx.b(6, this.f.longValue());
		}
		if (g != null) {
			size += vx.b(7, this.g.longValue());
		}
		if (h != null) {
			size += vx.b(8, this.h.longValue());
		}
		if (i != null) {
			size += vx.b(9, this.i.longValue());
		}
		if (j != null) {
			size += vx.b(10, this.j.longValue());
		}
		if (k != null) {
			size += vx.b(11, this.k.longValue());
		}
		if (l != null) {
			size += vx.b(12, this.l.longValue());
		}
		if (m != null) {
			size += vx.b(13, this.m);
		}
		if (n != null) {
			size += vx.b(14, this.n.longValue());
		}
		if (o != null) {
			size += vx.b(15, this.o.longValue());
		}
		if (p != null) {
			size += vx.b(16, this.p.longValue());
		}
		if (q != null) {
			size += vx.b(17, this.q.longValue());
		}
		if (r != null) {
			size += vx.b(18, this.r.longValue());
		}
		if (s != null) {
			size += vx.b(19, this.s.longValue());
		}
		if (t != null) {
			size += vx.b(20, this.t.longValue());
		}
		if (L != null) {
			size += vx.b(21, this.L.longValue());
		}
		if (u != null) {
			size += vx.b(22, this.u.longValue());
		}
		if (v != null) {
			size += vx.b(23, this.v.longValue());
		}

		if (this.M != null) {
			size += vx.b(24, this.M);
		}

		if (this.Q != null) {
			size += vx.b(25, this.Q.longValue());
		}
		if (this.N != null) {
			size += vx.b(26, this.N.intValue());
		}
		if (this.w != null) {
			size += vx.b(27, this.w);
		}
		if (this.O != null) {
			// a boolean always takes one byte after its tag
			size += vx.b(28) + 1;
		}
		if (this.x != null) {
			size += vx.b(29, this.x);
		}
		if (this.P != null) {
			size += vx.b(30, this.P);
		}
		if (this.y != null) {
			size += vx.b(31, this.y.longValue());
		}
		if (this.z != null) {
			size += vx.b(32, this.z.longValue());
		}
		if (this.A != null) {
			size += vx.b(33, this.A.longValue());
		}
		if (this.B != null) {
			size += vx.b(34, this.B);
		}
		if (this.C != null) {
			size += vx.b(35, this.C.longValue());
		}
		if (this.D != null) {
			size += vx.b(36, this.D.longValue());
		}
		if (this.E != null) {
			size += vx.b(37, this.E.longValue());
		}

		if (this.F != null) {
			size += vx.b(38, this.F);
		}
		if (this.G != null) {
			size += vx.b(39, this.G.longValue());
		}
		if (this.H != null) {
			size += vx.b(40, this.H.longValue());
		}
		if (this.I != null) {
			size += vx.b(41, this.I.longValue());
		}
		if (this.J != null) {
			size += vx.b(42, this.J.longValue());
		}
		// Each non-null element of K is counted as its own tag 43 entry; null entries are skipped,
		// and an empty array adds nothing.
		if ((this.K != null) && (this.K.length > 0)) {
			for (int i = 0; i < this.K.length; i++) {
				e element = this.K[i];
				if (element != null) {
					size += vx.b(43, element);
				}
			}
		}
		
		// Tag 201 needs a two-byte key, which vx.b accounts for.
		if (this.R != null) {
			size += vx.b(201, this.R);
		}
		return size;
	}
	
	@Override
	public final void a(vx output) throws vy {
		if (this.a != null) {
			output.a(1, this.a);
		}
		if (this.b != null) {
			output.a(2, this.b);
		}
		if (this.c != null) {
			output.a(3, this.c.longValue());
		}
		if (this.d != null) {
			output.a(4, this.d.longValue());
		}
		if (this.e_3 != null) {
			output.a(5, this.e_3.longValue());
		}
		if (this.f != null) {
			output.a(6, this.f.longValue());
		}
		if (this.g != null) {
			output.a(7, this.g.longValue());
		}
		if (this.h != null) {
			output.a(8, this.h.longValue());
		}
		if (this.i != null) {
			output.a(9, this.i.longValue());
		}
		if (this.j != null) {
			output.a(10, this.j.longValue());
		}
		if (this.k != null) {
			output.a(11, this.k.longValue());
		}
		if (this.l != null) {
			output.a(12, this.l.longValue());
		}
		if (this.m != null) {
			output.a(13, this.m);
		}
		if (this.n != null) {
			output.a(14, this.n.longValue());
		}
		if (this.o != null) {
			output.a(15, this.o.longValue());
		}
		if (this.p != null) {
			output.a(16, this.p.longValue());
		}
		if (this.q != null) {
			output.a(17, this.q.longValue());
		}
		if (this.r != null) {
			output.a(18, this.r.longValue());
		}
		if (this.s != null) {
			output.a(19, this.s.longValue());
		}
		if (this.t != null) {
			output.a(20, this.t.longValue());
		}
		if (this.L != null) {
			output.a(21, this.L.longValue());
		}
		if (this.u != null) {
			output.a(22, this.u.longValue());
		}
		if (this.v != null) {
			output.a(23, this.v.longValue());
		}
		if (this.M != null) {
			output.a(24, this.M);
		}
		if (this.Q != null) {
			output.a(25, this.Q.longValue());
		}
		if (this.N != null) {
			output.a(26, this.N.intValue());
		}
		if (this.w != null) {
			output.a(27, this.w);
		}
		// Only written when non-null, so false and unset can be told apart.
		if (this.O != null) {
			output.a(28, this.O.booleanValue());
		}
		if (this.x != null) {
			output.a(29, this.x);
		}
		if (this.P != null) {
			output.a(30, this.P);
		}
		if (this.y != null) {
			output.a(31, this.y.longValue());
		}
		if (this.z != null) {
			output.a(32, this.z.longValue());
		}
		if (this.A != null) {
			output.a(33, this.A.longValue());
		}
		if (this.B != null) {
			output.a(34, this.B);
		}
		if (this.C != null) {
			output.a(35, this.C.longValue());
		}
		if (this.D != null) {
			output.a(36, this.D.longValue());
		}
		if (this.E != null) {
			output.a(37, this.E.longValue());
		}
		if (this.F != null) {
			output.a(38, this.F);
		}
		if (this.G != null) {
			output.a(39, this.G.longValue());
		}
		if (this.H != null) {
			output.a(40, this.H.longValue());
		}
		if (this.I != null) {
			output.a(41, this.I.longValue());
		}
		if (this.J != null) {
			output.a(42, this.J.longValue());
		}
		// Repeated field: every non-null element is written under tag 43, in array order.
		if ((this.K != null) && (this.K.length > 0)) {
			for (int i = 0; i < this.K.length; i++) {
				e element = this.K[i];
				if (element != null) {
					output.a(43, element);
				}
			}
		}
		
		if (this.R != null) {
			output.a(201, this.R);
		}
		// The base class writes its own data after these fields.
		super.a(output);
	}
}
