/*
 * Stand-in for the word state that BitsliceRound updates in place. It declares the 160 words
 * w0..w164 the round reads or writes (w7, w15, w19, w48 and w57 are never used, so they are
 * left out). Each word is a long, i.e. 64 bit lanes.
 */
package com.google.android.gms.e;

final class CipherState {

    long w0, w1, w2, w3, w4, w5, w6, w8, w9, w10;
    long w11, w12, w13, w14, w16, w17, w18, w20, w21, w22;
    long w23, w24, w25, w26, w27, w28, w29, w30, w31, w32;
    long w33, w34, w35, w36, w37, w38, w39, w40, w41, w42;
    long w43, w44, w45, w46, w47, w49, w50, w51, w52, w53;
    long w54, w55, w56, w58, w59, w60, w61, w62, w63, w64;
    long w65, w66, w67, w68, w69, w70, w71, w72, w73, w74;
    long w75, w76, w77, w78, w79, w80, w81, w82, w83, w84;
    long w85, w86, w87, w88, w89, w90, w91, w92, w93, w94;
    long w95, w96, w97, w98, w99, w100, w101, w102, w103, w104;
    long w105, w106, w107, w108, w109, w110, w111, w112, w113, w114;
    long w115, w116, w117, w118, w119, w120, w121, w122, w123, w124;
    long w125, w126, w127, w128, w129, w130, w131, w132, w133, w134;
    long w135, w136, w137, w138, w139, w140, w141, w142, w143, w144;
    long w145, w146, w147, w148, w149, w150, w151, w152, w153, w154;
    long w155, w156, w157, w158, w159, w160, w161, w162, w163, w164;
}
