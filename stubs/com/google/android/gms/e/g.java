/*
 * Stand-in for the obfuscated step interface com.google.android.gms.e.g (not the message
 * com.google.a.a.a.g), implemented by m: one fixed step over a state the implementation holds.
 */
package com.google.android.gms.e;

interface g {

    /** Runs the step; m does not use either array. */
    void a(byte[] input, byte[] output);
}
