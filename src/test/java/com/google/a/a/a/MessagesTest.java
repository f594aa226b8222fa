package com.google.a.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

import org.junit.Test;

public class MessagesTest {

    /** Writes msg into an array of the size its getSerializedSize() reported. */
    private static byte[] write(int size, MessageNano msg) throws IOException {
        byte[] out = new byte[size];
        msg.writeTo(CodedOutputByteBufferNano.newInstance(out));
        return out;
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    // Every message writes its set fields as protobuf wire bytes, omits the rest, and
    // getSerializedSize() gives exactly the number of bytes written (else the array would differ or
    // the write throw).
    @Test
    public void messagesWriteSetFieldsAsProtobufWireBytes() throws IOException {
        b empty = new b();
        assertArrayEquals(new byte[0], write(empty.getSerializedSize(), empty));
        b text = new b();
        text.a = "hi";
        // 0x0A is field 1 with wire type 2 (1<<3|2), then length 2 and the bytes.
        assertArrayEquals(bytes(0x0A, 0x02, 'h', 'i'), write(text.getSerializedSize(), text));

        f inner = new f();
        inner.a = 9L;
        inner.c = Boolean.TRUE;
        e full = new e();
        full.a = 4L;
        full.b = 300L;
        g last = new g();
        last.a = 8L;
        last.b = "x";
        last.c = new byte[] {1, 2};
        d msg = new d();
        msg.a = "A";
        msg.L = 1L;
        msg.N = 3;
        msg.O = Boolean.FALSE;
        msg.F = inner;
        msg.K = new e[] {full, null, new e()};
        msg.R = last;
        // Tags are (field<<3)|wireType as varints: 21<<3 = 168 gives A8 01, 38<<3|2 = 306 gives B2
        // 02, 201<<3|2 = 1610 gives CA 0C. The value 300 is the varint AC 02.
        byte[] expected = bytes(
                0x0A, 0x01, 'A',                                   // 1: "A"
                0xA8, 0x01, 0x01,                                  // 21: 1
                0xD0, 0x01, 0x03,                                  // 26: 3
                0xE0, 0x01, 0x00,                                  // 28: false is still written
                0xB2, 0x02, 0x04, 0x08, 0x09, 0x18, 0x01,          // 38: f{1: 9, 3: true}
                0xDA, 0x02, 0x05, 0x08, 0x04, 0x10, 0xAC, 0x02,    // 43: e{1: 4, 2: 300}
                0xDA, 0x02, 0x00,                                  // 43: e{}, the null is skipped
                0xCA, 0x0C, 0x09, 0x08, 0x08, 0x1A, 0x01, 'x',     // 201: g{1: 8, 3: "x",
                0x22, 0x02, 0x01, 0x02);                           //   4: {1, 2}}
        assertArrayEquals(expected, write(msg.getSerializedSize(), msg));
    }

    // The shared empty array of e, also the default of d.K.
    @Test
    public void emptyArrayIsCreatedOnce() {
        e[] first = e.emptyArray();
        assertEquals(0, first.length);
        // The same instance comes back on every call, not a fresh array.
        assertSame(first, e.emptyArray());
        assertSame(first, new d().K);
    }
}
