/*
 * Protocol-buffer message nested in d as field 201: an optional int64 (1), string (3) and byte
 * array (4). Field number 2 has no member, so on parsing it is skipped like any other unknown
 * field. A null member is absent: it is neither sized nor written.
 */
package com.google.a.a.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class g extends MessageNano {
	public Long a;
	public String b;
	public byte[] c;

	@Override
	protected final int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.a != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(1, this.a.longValue());
		}
		if (this.b != null) {
			size += CodedOutputByteBufferNano.computeStringSize(3, this.b);
		}
		if (this.c != null) {
			// A bytes field costs its tag, a varint of the array length, and the bytes themselves.
			size += CodedOutputByteBufferNano.computeBytesSize(4, this.c);
		}
		return size;
	}

	@Override
	public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (this.a != null) {
			output.writeInt64(1, this.a.longValue());
		}
		if (this.b != null) {
			output.writeString(3, this.b);
		}
		if (this.c != null) {
			output.writeBytes(4, this.c);
		}
		super.writeTo(output);
	}

	@Override
	public g mergeFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 8:
				this.a = Long.valueOf(input.readInt64());
				break;
			// 26 and 34 are fields 3 and 4 with wire type 2 (3 << 3 | 2 and 4 << 3 | 2), both
			// length-delimited.
			case 26:
				this.b = input.readString();
				break;
			case 34:
				this.c = input.readBytes();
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
