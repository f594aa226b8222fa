/*
 * Stand-in for the round interface implemented by BitsliceRound: one fixed round over a state
 * the implementation holds.
 */
package com.google.android.gms.e;

interface BlockTransform {

    /** Runs the round; BitsliceRound does not use either array. */
    void process(byte[] key, byte[] input);
}
