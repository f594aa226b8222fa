/*
 * Protocol-buffer message with two optional int64 fields, numbers 1 and 2, used as the element
 * type of d's repeated field 43. A null value is absent: it is neither sized nor written.
 * emptyArray hands out one shared zero-length array, the default value of d.K.
 */
package com.google.a.a.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class e extends MessageNano {
	public Long a = null;
	public Long b = null;

	// shared empty array, created lazily under the library's lock
	public static e[] emptyArray() {
		// The first null test skips the lock once the array exists; the second, under the lock,
		// stops two threads that both saw null from creating separate arrays.
		if (empty == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (empty == null) {
					empty = new e[0];
				}
			}
		}
		return empty;
	}
	
	public e() {
		this.cachedSize = -1;
	}

	@Override
	protected final int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.a != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(1, this.a.longValue());
		}
		if (this.b != null) {
			size += CodedOutputByteBufferNano.computeInt64Size(2, this.b.longValue());
		}
		return size;
	}

	@Override
	public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (this.a != null) {
			output.writeInt64(1, this.a.longValue());
		}
		if (this.b != null) {
			output.writeInt64(2, this.b.longValue());
		}
		super.writeTo(output);
	}

	@Override
	public e mergeFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			// 8 and 16 are fields 1 and 2 as varints (1 << 3 and 2 << 3).
			case 8:
				this.a = Long.valueOf(input.readInt64());
				break;
			case 16:
				this.b = Long.valueOf(input.readInt64());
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
	/**
	 * Created lazily by emptyArray() and never replaced afterwards.
	 */
	private static volatile e[] empty;
}
