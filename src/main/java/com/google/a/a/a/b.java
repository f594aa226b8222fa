/*
 * Protocol-buffer message with a single string field, number 1, encoded through the nano runtime.
 * An empty string counts as unset, so it is neither sized nor written, and it reads back as "".
 * mergeFrom reads tags until input ends, storing field 1 and skipping any other field.
 */
package com.google.a.a.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class b extends MessageNano {
	public String a = "";

	public b() {
		cachedSize = -1;
	}

	@Override
	protected final int computeSerializedSize() {
		int size = super.computeSerializedSize();

		// Sizing and writing share the same empty-string test, so the computed size always matches
		// the bytes writeTo produces.
		if (!a.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(1, a);
		}

		return size;
	}

	@Override
	public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (!a.equals("")) {
			output.writeString(1, a);
		}
		super.writeTo(output);
	}

	@Override
	public b mergeFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			// 10 is field 1 with wire type 2 (1 << 3 | 2), the encoding of a length-delimited
			// string.
			case 10:
				this.a = input.readString();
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
