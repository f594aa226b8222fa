/*
 * Stand-in for the obfuscated protobuf-nano message base class (com.google.android.gms.e.we,
 * the role of javanano's MessageNano). It holds the cached size S and supplies the base part of
 * the size and of the write, which the messages in com.google.a.a.a add their fields to. Nothing
 * is ever parsed, so there are no unknown fields to count or write: both base parts are empty.
 */
package com.google.android.gms.e;

public abstract class we {

    /** Cached serialized size; -1 until vx has computed it. */
    protected int S = -1;

    /** computeSerializedSize: the base part adds no bytes. */
    protected int a() {
        return 0;
    }

    /** writeTo: the base part writes nothing. */
    public void a(vx output) throws vy {
    }
}
