/*
 * Protocol-buffer message with many optional scalar fields, two nested messages (F, R) and one
 * repeated message field (K), encoded through the nano runtime. A null field is absent: it is
 * neither sized nor written, and it stays null after parsing unless its tag appears.
 * computeSerializedSize and writeTo go through the fields in the same ascending field-number
 * order, so the size they compute matches what is written. mergeFrom maps each wire tag, field
 * number shifted left 3 bits or-ed with the wire type, back to its field. Field numbers do not
 * follow declaration order: L is 21, M 24, Q 25, N 26, w 27, O 28, x 29 and P 30.
 */
package com.google.a.a.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class d extends MessageNano {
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
	/**
	 * Starts as the shared empty array rather than null; each element is sent as its own field-43
	 * entry, and parsing appends to it.
	 */
	public e[] K = e.emptyArray();

	public Long L = null;
	public String M = null;
	public Integer N = null;
	public Boolean O = null;
	public String P = null;
	public Long Q = null;
	public g R = null;

	public d() {
		// -1 marks the serialized size as not yet computed, so the runtime calls
		// computeSerializedSize before using it.
		this.cachedSize = -1;
	}
	
	@Override
	protected final int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// Each present field adds its tag size plus its payload size, e.g. c = 5 adds 1 tag byte
		// (24 < 128) and 1 varint byte, giving 2.
		if (a != null) {
			size += CodedOutputByteBufferNano.computeStringSize(1, this.a);
		}
		if (b != null) {
			size += CodedOutputByteBufferNano.computeStringSize(2, this.b);
		}
		if (c != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(3, this.c.longValue());
		}
		if (d != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(4, this.d.longValue());
		}
		if (e_3 != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(5, this.e_3.longValue());
		}
		if (f != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(6, this.f.longValue());
		}
		if (g != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(7, this.g.longValue());
		}
		if (h != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(8, this.h.longValue());
		}
		if (i != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(9, this.i.longValue());
		}
		if (j != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(10, this.j.longValue());
		}
		if (k != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(11, this.k.longValue());
		}
		if (l != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(12, this.l.longValue());
		}
		if (m != null) {
			size += CodedOutputByteBufferNano.computeStringSize(13, this.m);
		}
		if (n != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(14, this.n.longValue());
		}
		if (o != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(15, this.o.longValue());
		}
		if (p != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(16, this.p.longValue());
		}
		if (q != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(17, this.q.longValue());
		}
		if (r != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(18, this.r.longValue());
		}
		if (s != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(19, this.s.longValue());
		}
		if (t != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(20, this.t.longValue());
		}
		// L is field 21, so it is counted between t (20) and u (22), even though it is declared
		// after K.
		if (L != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(21, this.L.longValue());
		}
		if (u != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(22, this.u.longValue());
		}
		if (v != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(23, this.v.longValue());
		}

		// M, Q and N are fields 24, 25 and 26; from field 16 on, each tag needs 2 bytes.
		if (this.M != null) {
			size += CodedOutputByteBufferNano.computeStringSize(24, this.M);
		}

		if (this.Q != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(25, this.Q.longValue());
		}
		if (this.N != null) {
			// computeInt32Size sign-extends negative values, so a negative N costs 10 payload
			// bytes, the same as a negative int64.
			size += CodedOutputByteBufferNano.computeInt32Size(26, this.N.intValue());
		}
		if (this.w != null) {
			size += CodedOutputByteBufferNano.computeStringSize(27, this.w);
		}
		if (this.O != null) {
			// a boolean always takes one byte after its tag
			size += CodedOutputByteBufferNano.computeTagSize(28) + 1;
		}
		if (this.x != null) {
			size += CodedOutputByteBufferNano.computeStringSize(29, this.x);
		}
		if (this.P != null) {
			size += CodedOutputByteBufferNano.computeStringSize(30, this.P);
		}
		if (this.y != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(31, this.y.longValue());
		}
		if (this.z != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(32, this.z.longValue());
		}
		if (this.A != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(33, this.A.longValue());
		}
		if (this.B != null) {
			size += CodedOutputByteBufferNano.computeStringSize(34, this.B);
		}
		if (this.C != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(35, this.C.longValue());
		}
		if (this.D != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(36, this.D.longValue());
		}
		if (this.E != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(37, this.E.longValue());
		}

		// A nested message costs its tag, a varint of its length, and F's own serialized size.
		if (this.F != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(38, this.F);
		}
		if (this.G != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(39, this.G.longValue());
		}
		if (this.H != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(40, this.H.longValue());
		}
		if (this.I != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(41, this.I.longValue());
		}
		if (this.J != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(42, this.J.longValue());
		}
		// Null elements are skipped both here and in writeTo, so sizing and writing stay in step.
		if ((this.K != null) && (this.K.length > 0)) {
			for (int i = 0; i < this.K.length; i++) {
				e element = this.K[i];
				if (element != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(43, element);
				}
			}
		}
		
		// Tag 201 needs a two-byte key, which computeMessageSize accounts for.
		if (this.R != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(201, this.R);
		}
		return size;
	}
	
	@Override
	public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// The write order must match computeSerializedSize: the same fields in the same order,
		// each guarded by the same null test.
		if (this.a != null) {
			output.writeString(1, this.a);
		}
		if (this.b != null) {
			output.writeString(2, this.b);
		}
		if (this.c != null) {
			output.writeInt64(3, this.c.longValue());
		}
		if (this.d != null) {
			output.writeInt64(4, this.d.longValue());
		}
		if (this.e_3 != null) {
			output.writeInt64(5, this.e_3.longValue());
		}
		if (this.f != null) {
			output.writeInt64(6, this.f.longValue());
		}
		if (this.g != null) {
			output.writeInt64(7, this.g.longValue());
		}
		if (this.h != null) {
			output.writeInt64(8, this.h.longValue());
		}
		if (this.i != null) {
			output.writeInt64(9, this.i.longValue());
		}
		if (this.j != null) {
			output.writeInt64(10, this.j.longValue());
		}
		if (this.k != null) {
			output.writeInt64(11, this.k.longValue());
		}
		if (this.l != null) {
			output.writeInt64(12, this.l.longValue());
		}
		if (this.m != null) {
			output.writeString(13, this.m);
		}
		if (this.n != null) {
			output.writeInt64(14, this.n.longValue());
		}
		if (this.o != null) {
			output.writeInt64(15, this.o.longValue());
		}
		if (this.p != null) {
			output.writeInt64(16, this.p.longValue());
		}
		if (this.q != null) {
			output.writeInt64(17, this.q.longValue());
		}
		if (this.r != null) {
			output.writeInt64(18, this.r.longValue());
		}
		if (this.s != null) {
			output.writeInt64(19, this.s.longValue());
		}
		if (this.t != null) {
			output.writeInt64(20, this.t.longValue());
		}
		// L goes out between t and u, keeping field numbers ascending as in the size method.
		if (this.L != null) {
			output.writeInt64(21, this.L.longValue());
		}
		if (this.u != null) {
			output.writeInt64(22, this.u.longValue());
		}
		if (this.v != null) {
			output.writeInt64(23, this.v.longValue());
		}
		if (this.M != null) {
			output.writeString(24, this.M);
		}
		if (this.Q != null) {
			output.writeInt64(25, this.Q.longValue());
		}
		if (this.N != null) {
			output.writeInt32(26, this.N.intValue());
		}
		if (this.w != null) {
			output.writeString(27, this.w);
		}
		if (this.O != null) {
			output.writeBool(28, this.O.booleanValue());
		}
		if (this.x != null) {
			output.writeString(29, this.x);
		}
		if (this.P != null) {
			output.writeString(30, this.P);
		}
		if (this.y != null) {
			output.writeInt64(31, this.y.longValue());
		}
		if (this.z != null) {
			output.writeInt64(32, this.z.longValue());
		}
		if (this.A != null) {
			output.writeInt64(33, this.A.longValue());
		}
		if (this.B != null) {
			output.writeString(34, this.B);
		}
		if (this.C != null) {
			output.writeInt64(35, this.C.longValue());
		}
		if (this.D != null) {
			output.writeInt64(36, this.D.longValue());
		}
		if (this.E != null) {
			output.writeInt64(37, this.E.longValue());
		}
		if (this.F != null) {
			output.writeMessage(38, this.F);
		}
		if (this.G != null) {
			output.writeInt64(39, this.G.longValue());
		}
		if (this.H != null) {
			output.writeInt64(40, this.H.longValue());
		}
		if (this.I != null) {
			output.writeInt64(41, this.I.longValue());
		}
		if (this.J != null) {
			output.writeInt64(42, this.J.longValue());
		}
		if ((this.K != null) && (this.K.length > 0)) {
			for (int i = 0; i < this.K.length; i++) {
				e element = this.K[i];
				if (element != null) {
					output.writeMessage(43, element);
				}
			}
		}
		
		if (this.R != null) {
			output.writeMessage(201, this.R);
		}
		// The superclass write comes after every field of this class.
		super.writeTo(output);
	}

	@Override
	public d mergeFrom(CodedInputByteBufferNano input) throws IOException {
		// Each case value is field << 3 | wire type, e.g. 24 is field 3 as a varint (3 << 3 | 0)
		// and 106 is field 13 as a string (13 << 3 | 2); a scalar that appears twice keeps its
		// last value.
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			// readTag returns 0 at the end of input, which ends the merge.
			case 0:
				return this;
			case 10:
				this.a = input.readString();
				break;
			case 18:
				this.b = input.readString();
				break;
			case 24:
				this.c = Long.valueOf(input.readInt64());
				break;
			case 32:
				this.d = Long.valueOf(input.readInt64());
				break;
			case 40:
				this.e_3 = Long.valueOf(input.readInt64());
				break;
			case 48:
				this.f = Long.valueOf(input.readInt64());
				break;
			case 56:
				this.g = Long.valueOf(input.readInt64());
				break;
			case 64:
				this.h = Long.valueOf(input.readInt64());
				break;
			case 72:
				this.i = Long.valueOf(input.readInt64());
				break;
			case 80:
				this.j = Long.valueOf(input.readInt64());
				break;
			case 88:
				this.k = Long.valueOf(input.readInt64());
				break;
			case 96:
				this.l = Long.valueOf(input.readInt64());
				break;
			case 106:
				this.m = input.readString();
				break;
			case 112:
				this.n = Long.valueOf(input.readInt64());
				break;
			case 120:
				this.o = Long.valueOf(input.readInt64());
				break;
			case 128:
				this.p = Long.valueOf(input.readInt64());
				break;
			case 136:
				this.q = Long.valueOf(input.readInt64());
				break;
			case 144:
				this.r = Long.valueOf(input.readInt64());
				break;
			case 152:
				this.s = Long.valueOf(input.readInt64());
				break;
			case 160:
				this.t = Long.valueOf(input.readInt64());
				break;
			// 168 is 21 << 3, so this varint belongs to L.
			case 168:
				this.L = Long.valueOf(input.readInt64());
				break;
			case 176:
				this.u = Long.valueOf(input.readInt64());
				break;
			case 184:
				this.v = Long.valueOf(input.readInt64());
				break;
			case 194:
				this.M = input.readString();
				break;
			// 200 and 208 are fields 25 and 26, stored in Q and N.
			case 200:
				this.Q = Long.valueOf(input.readInt64());
				break;
			case 208:
				this.N = Integer.valueOf(input.readInt32());
				break;
			case 218:
				this.w = input.readString();
				break;
			// 224 is field 28 as a varint, decoded as the boolean O.
			case 224:
				this.O = Boolean.valueOf(input.readBool());
				break;
			case 234:
				this.x = input.readString();
				break;
			case 242:
				this.P = input.readString();
				break;
			case 248:
				this.y = Long.valueOf(input.readInt64());
				break;
			case 256:
				this.z = Long.valueOf(input.readInt64());
				break;
			case 264:
				this.A = Long.valueOf(input.readInt64());
				break;
			case 274:
				this.B = input.readString();
				break;
			case 280:
				this.C = Long.valueOf(input.readInt64());
				break;
			case 288:
				this.D = Long.valueOf(input.readInt64());
				break;
			case 296:
				this.E = Long.valueOf(input.readInt64());
				break;
			case 306:
				// An existing F is reused, so repeated field-38 entries merge into one message.
				if (this.F == null) {
					this.F = new f();
				}
				input.readMessage(this.F);
				break;
			case 312:
				this.G = Long.valueOf(input.readInt64());
				break;
			case 320:
				this.H = Long.valueOf(input.readInt64());
				break;
			case 328:
				this.I = Long.valueOf(input.readInt64());
				break;
			case 336:
				this.J = Long.valueOf(input.readInt64());
				break;
			// 346 is 43 << 3 | 2. getRepeatedFieldArrayLength counts how many field-43 entries
			// follow one another, including the one just tagged, and then rewinds the input so
			// they can be read.
			case 346: {
				int count = WireFormatNano.getRepeatedFieldArrayLength(input, 346);
				int length = this.K == null ? 0 : this.K.length;
				e[] grown = new e[length + count];
				if (length != 0) {
					System.arraycopy(this.K, 0, grown, 0, length);
				}
				// Every slot but the last reads a message and then consumes the next tag; e.g.
				// with 1 existing element and 3 new ones, slots 1 and 2 are filled here and slot 3
				// after the loop.
				for (; length < grown.length - 1; length++) {
					grown[length] = new e();
					input.readMessage(grown[length]);
					input.readTag();
				}
				// The last element is read without consuming a tag, so the outer loop's readTag
				// sees whatever field comes next.
				grown[length] = new e();
				input.readMessage(grown[length]);
				// New elements are appended after the existing ones; earlier entries are never
				// dropped.
				this.K = grown;
				break;
			}
			// 1610 is 201 << 3 | 2, the length-delimited tag of R.
			case 1610:
				if (this.R == null) {
					this.R = new g();
				}
				input.readMessage(this.R);
				break;
			default:
				// Unknown fields are skipped; parseUnknownField returns false on an end-group tag,
				// which ends this message.
				if (!WireFormatNano.parseUnknownField(input, tag)) {
					return this;
				}
				break;
			}
		}
	}
}
