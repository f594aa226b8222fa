/*
 * Protocol-buffer message with four optional fields, nested in d as field 38: an int64 (1), an
 * int32 (2), a boolean (3) and another int32 (4). A null value is absent: it is neither sized nor
 * written. Sizing and writing go through the fields in the same order, and mergeFrom stores each
 * tag's value, skipping any other field.
 */
package com.google.a.a.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class f extends MessageNano {
	public Long a;
	public Integer b;
	public Boolean c;
	public Integer d;

	@Override
	protected final int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.a != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(1, this.a.longValue());
		}
		if (this.b != null) {
			// A negative int32 is sign-extended on the wire, so it costs 10 payload bytes instead
			// of up to 5.
			size += CodedOutputByteBufferNano.computeInt32Size(2, this.b.intValue());
		}
		if (this.c != null) {
			// a boolean always takes one byte after its tag
			size += CodedOutputByteBufferNano.computeTagSize(3) + 1;
		}
		if (this.d != null) {
			size += CodedOutputByteBufferNano.computeInt32Size(4, this.d.intValue());
		}
		return size;
	}

	@Override
	public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (this.a != null) {
			output.writeInt64(1, this.a.longValue());
		}
		if (this.b != null) {
			output.writeInt32(2, this.b.intValue());
		}
		if (this.c != null) {
			output.writeBool(3, this.c.booleanValue());
		}
		if (this.d != null) {
			output.writeInt32(4, this.d.intValue());
		}
		super.writeTo(output);
	}

	@Override
	public f mergeFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			// 8, 16, 24 and 32 are fields 1 to 4 with wire type 0 (field << 3), so all four are
			// read as varints.
			case 8:
				this.a = Long.valueOf(input.readInt64());
				break;
			case 16:
				this.b = Integer.valueOf(input.readInt32());
				break;
			case 24:
				this.c = Boolean.valueOf(input.readBool());
				break;
			case 32:
				this.d = Integer.valueOf(input.readInt32());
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
