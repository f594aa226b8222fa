/*
 * Stand-in for the obfuscated exception of the protobuf-nano coded output
 * (com.google.android.gms.e.vy). vx throws it when a write fails, i.e. when the byte array runs
 * out of space; it carries javanano's own failure as its cause.
 */
package com.google.android.gms.e;

import java.io.IOException;

public final class vy extends IOException {

    private static final long serialVersionUID = 1L;

    vy(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
