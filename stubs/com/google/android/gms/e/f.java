/*
 * Stand-in for the obfuscated word state com.google.android.gms.e.f (not the message
 * com.google.a.a.a.f) that m updates in place. It declares the 154 words m reads or writes; the
 * names follow the obfuscator's a..z, A..Z, aa..ci sequence, and the 11 names of it that m never
 * uses (m E R U Z ad aF aM bf bS ca) are left out. Each word is a long, i.e. 64 bit lanes.
 */
package com.google.android.gms.e;

final class f {

    long a, b, c, d, e, f, g, h, i, j, k, l, n;
    long o, p, q, r, s, t, u, v, w, x, y, z;
    long A, B, C, D, F, G, H, I, J, K, L, M, N;
    long O, P, Q, S, T, V, W, X, Y;
    long aa, ab, ac, ae, af, ag, ah, ai, aj, ak, al, am, an;
    long ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az;
    long aA, aB, aC, aD, aE, aG, aH, aI, aJ, aK, aL, aN, aO;
    long aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ;
    long ba, bb, bc, bd, be, bg, bh, bi, bj, bk, bl, bm, bn;
    long bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz;
    long bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM;
    long bN, bO, bP, bQ, bR, bT, bU, bV, bW, bX, bY, bZ;
    long cb, cc, cd, ce, cf, cg, ch, ci;
}
