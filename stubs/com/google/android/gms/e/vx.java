/*
 * Stand-in for the obfuscated protobuf-nano coded output buffer (com.google.android.gms.e.vx,
 * the role of javanano's CodedOutputByteBufferNano). It wraps a CodedOutputByteBufferNano over a
 * byte array and hands each size computation and write on to it. A write that does not fit
 * fails with vy. Nested messages (we) are written by hand as tag, length and body, because a we
 * is not a javanano MessageNano.
 */
package com.google.android.gms.e;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import java.io.IOException;

public final class vx {

    /** Wire type of a length-delimited field, used for nested messages. */
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private final CodedOutputByteBufferNano out;

    /** newInstance(buffer): writes into the whole array, from its start. */
    public vx(byte[] buffer) {
        out = CodedOutputByteBufferNano.newInstance(buffer);
    }

    /** computeTagSize. */
    public static int b(int fieldNumber) {
        return CodedOutputByteBufferNano.computeTagSize(fieldNumber);
    }

    /** computeInt32Size. */
    public static int b(int fieldNumber, int value) {
        return CodedOutputByteBufferNano.computeInt32Size(fieldNumber, value);
    }

    /** computeInt64Size. */
    public static int b(int fieldNumber, long value) {
        return CodedOutputByteBufferNano.computeInt64Size(fieldNumber, value);
    }

    /** computeStringSize. */
    public static int b(int fieldNumber, String value) {
        return CodedOutputByteBufferNano.computeStringSize(fieldNumber, value);
    }

    /** computeBytesSize. */
    public static int b(int fieldNumber, byte[] value) {
        return CodedOutputByteBufferNano.computeBytesSize(fieldNumber, value);
    }

    /** computeMessageSize: tag, length of the body, body. */
    public static int b(int fieldNumber, we message) {
        int size = bodySize(message);
        return CodedOutputByteBufferNano.computeTagSize(fieldNumber)
                + CodedOutputByteBufferNano.computeRawVarint32Size(size) + size;
    }

    /** writeInt32. */
    public void a(int fieldNumber, int value) throws vy {
        try {
            out.writeInt32(fieldNumber, value);
        } catch (IOException e) {
            throw new vy(e);
        }
    }

    /** writeInt64. */
    public void a(int fieldNumber, long value) throws vy {
        try {
            out.writeInt64(fieldNumber, value);
        } catch (IOException e) {
            throw new vy(e);
        }
    }

    /** writeBool. */
    public void a(int fieldNumber, boolean value) throws vy {
        try {
            out.writeBool(fieldNumber, value);
        } catch (IOException e) {
            throw new vy(e);
        }
    }

    /** writeString. */
    public void a(int fieldNumber, String value) throws vy {
        try {
            out.writeString(fieldNumber, value);
        } catch (IOException e) {
            throw new vy(e);
        }
    }

    /** writeBytes. */
    public void a(int fieldNumber, byte[] value) throws vy {
        try {
            out.writeBytes(fieldNumber, value);
        } catch (IOException e) {
            throw new vy(e);
        }
    }

    /** writeMessage: tag, length of the body, then the message writes its body here. */
    public void a(int fieldNumber, we message) throws vy {
        try {
            out.writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
            out.writeRawVarint32(bodySize(message));
        } catch (IOException e) {
            throw new vy(e);
        }
        message.a(this);
    }

    /** Computes the message's size afresh and caches it in S. */
    private static int bodySize(we message) {
        int size = message.a();
        message.S = size;
        return size;
    }
}
