/*
 * Stand-in for the obfuscated protobuf-nano internal helper (com.google.android.gms.e.wd, the
 * role of javanano's InternalNano). Only its lock for lazy initialisation is used (by e.b_()); it
 * hands on to javanano's InternalNano.LAZY_INIT_LOCK.
 */
package com.google.android.gms.e;

import com.google.protobuf.nano.InternalNano;

public final class wd {

    /** LAZY_INIT_LOCK. */
    public static final Object a = InternalNano.LAZY_INIT_LOCK;

    private wd() {
    }
}
