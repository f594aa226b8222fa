package com.google.android.gms.e;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

public class RoundsTest {

    /** Gives every word of the state a value from a fixed seed. */
    private static void fill(Object state) throws IllegalAccessException {
        // A fixed seed gives every run the same values.
        Random random = new Random(42);
        for (Field field : state.getClass().getDeclaredFields()) {
            // Without setAccessible, every declared field must be reachable from this package and
            // writable by setLong, or this throws.
            field.setLong(state, random.nextLong());
        }
    }

    // m updates the words as its statements say.
    @Test
    public void stepMUpdatesItsState() throws IllegalAccessException {
        f s = new f();
        fill(s);
        // Copies the entry values, since the assertion on bC is built from them, not from the
        // fields after the call.
        long bZ = s.bZ, bn = s.bn, I = s.I, bC = s.bC, af = s.af, P = s.P;

        new m(s).a(null, null);

        // m.java:79-83 (bn = bZ ^ (bn & ~I); bC ^= bn; af ^= bC; bC = af & P) on entry values;
        // bC is not written again.
        assertEquals((af ^ bC ^ bZ ^ (bn & ~I)) & P, s.bC);
        // The closing lines (m.java:1046-1051) derive bt, aN, bo and W from the final N and F.
        assertEquals(s.N & ~s.F, s.bt);
        assertEquals(s.F ^ s.N, s.aN);
        assertEquals(s.N & s.F, s.bo);
        assertEquals(s.bo, s.W);
    }

    // BitsliceRound updates the words as its statements say.
    @Test
    public void bitsliceRoundUpdatesItsState() throws IllegalAccessException {
        CipherState c = new CipherState();
        fill(c);
        // Entry values, copied for the assertions on w148 and w109.
        long w148 = c.w148, w160 = c.w160, w120 = c.w120, w25 = c.w25;
        long w1 = c.w1, w17 = c.w17, w156 = c.w156;

        new BitsliceRound(c).process(null, null);

        // BitsliceRound.java:28-30 (w160 ^= w120; w160 ^= w25; w148 ^= w160) on entry values.
        assertEquals(w148 ^ w160 ^ w120 ^ w25, c.w148);
        // BitsliceRound.java:260-263: w156 ^ ((w1 ^ (w17 | w1)) & w25), i.e. w17 & ~w1 folded in.
        assertEquals(w156 ^ (w17 & ~w1 & w25), c.w109);
        // The closing lines (BitsliceRound.java:1111-1117) on the final w45, w29 and w53.
        assertEquals(c.w45 | c.w29, c.w103);
        assertEquals(c.w29 ^ (c.w53 | c.w103), c.w113);
        assertEquals(c.w53 & ~c.w45, c.w89);
        assertEquals(c.w45 & ~c.w53, c.w157);
    }
}
