/*
 * Applies one long, fixed, branch-free sequence of AND, OR, XOR and AND-NOT operations to the
 * numbered words of a CipherState, changing that object in place through the BlockTransform
 * process method. Only bitwise operators appear, so each bit of a result is computed from the same
 * bit position of the other words. The words therefore act as many side-by-side copies of one
 * Boolean circuit. Some words are scratch and are overwritten many times. Others are updated with
 * ^= and then read as inputs by the statements after them, so the statements cannot be reordered.
 * Because each ^= builds on the word's current value, each call starts from whatever the previous
 * call left in the state.
 */
package com.google.android.gms.e;

final class BitsliceRound implements BlockTransform {

    /**
     * The only data the round reads or writes; every statement of process loads and stores fields
     * of this object, so this reference decides which state the round changes.
     */
    final CipherState state;

    /**
     * Stores the given reference without copying, so a round writes into the same CipherState the
     * caller and any other holder see; a null here fails only later, with a NullPointerException
     * on the first field access in process.
     */
    BitsliceRound(CipherState state) {
        this.state = state;
    }

    // One bitsliced round over the shared state words; both arguments are unused.
    @Override
    public final void process(byte key[], byte input[]) {
        // Folds w120 and w25 into w160 and passes the result into w148; this has to happen before
        // w160 and w120 are reused as scratch a few statements below, or w148 would pick up the
        // wrong values.
        state.w160 ^= state.w120;
        state.w160 ^= state.w25;
        state.w148 ^= state.w160;
        // w121 becomes (w121 & w25) ^ w150 using the old w150, which is why it must come before
        // w150 is reassigned to w1 ^ w55.
        state.w121 &= state.w25;
        state.w121 ^= state.w150;
        state.w150 = state.w1 ^ state.w55;
        state.w160 = state.w150 ^ state.w39;
        // (w39 | w150) ^ w150 equals w39 & ~w150: the bit pair w39=1, w150=0 gives 1, while w39=1,
        // w150=1 gives 1 ^ 1 = 0. This value is then folded into w73.
        state.w120 = state.w39 | state.w150;
        state.w120 ^= state.w150;
        state.w73 ^= state.w120;
        // w120 was just replaced, so the OR is recomputed rather than reused; w39 and w150 are
        // unchanged in between, so it matches the earlier OR.
        state.w120 = state.w39 | state.w150;
        state.w120 &= ~state.w63;
        state.w120 ^= state.w155;
        state.w145 ^= state.w120;
        // A chain that keeps reassigning w120, each step combining the previous value with one
        // more word; the final value, mixed with w73, stays untouched until it is read again after
        // w60 is updated.
        state.w120 = state.w1 & ~state.w39;
        state.w120 = state.w55 ^ state.w120;
        state.w120 = state.w63 | state.w120;
        state.w120 = state.w138 ^ state.w120;
        state.w120 = state.w47 | state.w120;
        state.w120 = state.w73 ^ state.w120;
        // w73 is free again because the previous statement has already consumed it, so it can now
        // carry the w1 ^ w17 chain.
        state.w73 = state.w1 ^ state.w17;
        state.w73 &= state.w25;
        state.w73 = state.w147 ^ state.w73;
        state.w73 = state.w63 & ~state.w73;
        state.w73 = state.w121 ^ state.w73;
        // The chain result enters w99, which is then XORed into w26; from here on w26 is an input
        // of later stages, and w99 becomes scratch holding w26 & ~w42.
        state.w99 ^= state.w73;
        state.w26 ^= state.w99;
        state.w99 = state.w26 & ~state.w42;
        state.w73 = state.w42 | state.w26;
        // w147 = w55 & w1 is the shared term for the next several chains; it is read repeatedly
        // before it is finally rewritten from itself further on.
        state.w147 = state.w55 & state.w1;
        state.w138 = state.w147 & state.w63;
        state.w138 = state.w141 ^ state.w138;
        state.w138 = state.w138 & ~state.w47;
        // w135 is updated from its own prior value, so whatever it held when the round started
        // affects w70.
        state.w135 = state.w147 ^ state.w135;
        state.w70 ^= state.w135;
        state.w70 = state.w47 | state.w70;
        state.w135 = state.w147 & ~state.w39;
        state.w135 = state.w150 ^ state.w135;
        state.w135 = state.w63 | state.w135;
        state.w135 = state.w160 ^ state.w135;
        // w85 collects the w135 chain, is ORed with w31 and mixed with w72, and the result is
        // folded into w58, which the next statements use as an AND-NOT mask.
        state.w85 ^= state.w135;
        state.w85 |= state.w31;
        state.w85 = state.w72 ^ state.w85;
        state.w58 ^= state.w85;
        state.w85 = state.w42 & ~state.w58;
        state.w72 = state.w26 & ~state.w58;
        state.w135 = state.w39 | state.w147;
        state.w135 = state.w91 ^ state.w135;
        // (w147 & ~w39) ^ w147 equals w147 & w39: with w147=1 and w39=1 the first term is 0 and
        // the XOR gives 1; with w39=0 it is 1 ^ 1 = 0.
        state.w91 = state.w147 & ~state.w39;
        state.w91 = state.w147 ^ state.w91;
        state.w150 = state.w91 & ~state.w63;
        state.w150 = state.w89 ^ state.w150;
        state.w138 = state.w150 ^ state.w138;
        state.w138 |= state.w31;
        state.w138 = state.w120 ^ state.w138;
        // The result folds into w60, which the following statements combine with w6, w14 and w38
        // in many forms; every later read of w60 sees this updated value.
        state.w60 ^= state.w138;
        state.w138 = state.w6 & state.w60;
        state.w120 = state.w6 & ~state.w60;
        state.w120 &= state.w14;
        state.w120 = state.w60 ^ state.w120;
        state.w111 ^= state.w60;
        state.w150 = state.w60 & ~state.w38;
        // w89 and w150 receive the same value, w6 & w60 & ~w38. w150 continues in a chain, while
        // w89 keeps this value until it is ORed with w30 after w30 is updated.
        state.w89 = state.w6 & state.w150;
        state.w150 = state.w6 & state.w150;
        state.w150 = state.w60 ^ state.w150;
        state.w161 ^= state.w150;
        state.w150 &= ~state.w14;
        state.w150 = state.w60 ^ state.w150;
        // The earlier w141 was already read into w138, so w141 can be reused for w38 & ~w60, which
        // feeds w155 and w141's own new value.
        state.w141 = state.w38 & ~state.w60;
        state.w155 = state.w6 & state.w141;
        state.w155 = state.w141 ^ state.w155;
        state.w155 &= ~state.w14;
        state.w141 = state.w6 & state.w141;
        state.w141 = state.w14 & ~state.w141;
        state.w141 = state.w111 ^ state.w141;
        // w111 was just consumed into w141, so it is reused for w38 | w60; it is reassigned to w38
        // & w60 a few lines later and holds that until it is mixed with w30.
        state.w111 = state.w38 | state.w60;
        state.w106 = state.w6 & ~state.w111;
        state.w138 = state.w111 ^ state.w138;
        state.w138 = state.w14 & ~state.w138;
        state.w132 = state.w111 & ~state.w60;
        state.w132 = state.w6 & ~state.w132;
        state.w132 = state.w111 ^ state.w132;
        state.w111 = state.w38 & state.w60;
        state.w97 = state.w111 ^ state.w6;
        state.w97 = state.w14 | state.w97;
        state.w108 = state.w60 & ~state.w111;
        state.w110 = state.w6 & ~state.w108;
        state.w66 = state.w110 & state.w14;
        state.w110 = state.w14 | state.w110;
        state.w110 = state.w159 ^ state.w110;
        state.w108 = state.w6 & ~state.w108;
        state.w108 = state.w111 ^ state.w108;
        state.w97 ^= state.w108;
        state.w92 = state.w111 ^ state.w92;
        state.w92 = state.w14 & state.w92;
        state.w92 = state.w159 ^ state.w92;
        // w159 is overwritten only after its old value has been mixed into w110 and w92 above;
        // moving this assignment earlier would change both.
        state.w159 = state.w38 ^ state.w60;
        state.w136 = state.w6 & ~state.w159;
        state.w136 = state.w111 ^ state.w136;
        state.w138 ^= state.w136;
        state.w159 ^= state.w6;
        state.w66 ^= state.w159;
        // The w157 chain is masked by ~w31, mixed with w145 (which picked up the early w120
        // chain), and folded into w10.
        state.w157 = state.w91 ^ state.w157;
        state.w157 = state.w47 | state.w157;
        state.w157 = state.w109 ^ state.w157;
        state.w157 &= ~state.w31;
        state.w157 ^= state.w145;
        state.w10 ^= state.w157;
        // With w147 = w55 & w1, w55 & ~w147 equals w55 & ~w1: for w55=1 and w1=1, w147 is 1 and
        // the AND gives 0; for w1=0 it gives 1.
        state.w147 = state.w55 & ~state.w147;
        state.w147 = state.w39 | state.w147;
        state.w147 = state.w154 ^ state.w147;
        state.w154 = state.w63 & ~state.w147;
        state.w154 = state.w160 ^ state.w154;
        state.w64 ^= state.w154;
        state.w147 &= ~state.w63;
        state.w147 = state.w135 ^ state.w147;
        state.w70 ^= state.w147;
        state.w70 &= ~state.w31;
        state.w70 = state.w64 ^ state.w70;
        // w8 is updated and then paired with w32. w64, w154 and w157 all receive w8 & w32, w70 and
        // w145 both receive w8 & ~w32, and w147 and w135 both get w8 & w32 & ~w24, so each copy
        // can be changed independently by later chains.
        state.w8 ^= state.w70;
        state.w70 = state.w8 & ~state.w32;
        state.w64 = state.w8 & state.w32;
        state.w147 = state.w64 & ~state.w24;
        state.w135 = state.w64 & ~state.w24;
        state.w154 = state.w8 & state.w32;
        // (w8 & ~w32) ^ w32 is w8 | w32: where w32 is 1 the AND term is 0, leaving 1; where w32 is
        // 0 the result is w8.
        state.w160 = state.w8 & ~state.w32;
        state.w160 = state.w32 ^ state.w160;
        state.w157 = state.w8 & state.w32;
        state.w145 = state.w8 & ~state.w32;
        state.w109 = state.w9 & ~state.w1;
        state.w126 = state.w109 ^ state.w126;
        state.w126 &= ~state.w63;
        state.w126 = state.w121 ^ state.w126;
        state.w151 ^= state.w126;
        // w30 is updated from w151 and then drives a long run of products with w0 and w54; many of
        // these values are built twice under different names so each can later be mixed with w62
        // separately.
        state.w30 ^= state.w151;
        state.w89 |= state.w30;
        state.w89 = state.w120 ^ state.w89;
        state.w132 |= state.w30;
        state.w132 = state.w108 ^ state.w132;
        state.w155 |= state.w30;
        state.w155 = state.w97 ^ state.w155;
        state.w143 ^= state.w30;
        // Since w97 = w0 | w30, w97 & ~w30 is w0 & ~w30: for w0=1 and w30=0 it is 1, and whenever
        // w30=1 it is 0.
        state.w97 = state.w0 | state.w30;
        state.w108 = state.w97 & ~state.w30;
        state.w120 = state.w54 & ~state.w108;
        state.w120 = state.w0 ^ state.w120;
        // (w54 & ~w97) ^ w97 equals w54 | w97, by the same reasoning as the w8 | w32 case.
        state.w151 = state.w54 & ~state.w97;
        state.w151 = state.w97 ^ state.w151;
        state.w126 = state.w54 & ~state.w97;
        // w121 = w0 & w30 is read by several of the following terms and is not overwritten until
        // w62 is available.
        state.w121 = state.w0 & state.w30;
        state.w91 = state.w54 & state.w121;
        state.w91 = state.w0 ^ state.w91;
        state.w159 = state.w54 & state.w121;
        state.w136 = state.w54 & state.w121;
        state.w136 = state.w30 ^ state.w136;
        // w81 = w0 & ~w30 seeds several masks with w54; w81 itself ends as w54 & w81, which is
        // read later when combined with w62.
        state.w81 = state.w0 & ~state.w30;
        state.w126 = state.w81 ^ state.w126;
        state.w119 = state.w54 & state.w81;
        state.w77 = state.w81 ^ state.w54;
        state.w87 = state.w54 & state.w81;
        state.w87 = state.w30 ^ state.w87;
        state.w96 = state.w54 & state.w81;
        state.w163 = state.w54 & state.w81;
        state.w163 = state.w121 ^ state.w163;
        state.w81 = state.w54 & state.w81;
        state.w111 = state.w111 & ~state.w30;
        state.w111 = state.w106 ^ state.w111;
        state.w106 = state.w54 & state.w30;
        state.w106 = state.w121 ^ state.w106;
        state.w164 = state.w30 & ~state.w0;
        state.w119 = state.w164 ^ state.w119;
        state.w164 = state.w54 & state.w164;
        state.w138 = state.w30 | state.w138;
        state.w138 = state.w141 ^ state.w138;
        state.w141 = state.w54 & state.w30;
        state.w141 = state.w0 ^ state.w141;
        state.w161 &= ~state.w30;
        state.w161 = state.w92 ^ state.w161;
        state.w110 &= ~state.w30;
        state.w110 = state.w66 ^ state.w110;
        // w66 takes w0 ^ w30 only after its previous value has been mixed into w110 in the
        // statement before.
        state.w66 = state.w0 ^ state.w30;
        state.w92 = state.w54 & ~state.w66;
        state.w164 = state.w66 ^ state.w164;
        state.w96 = state.w66 ^ state.w96;
        state.w66 = state.w54 & ~state.w66;
        state.w66 = state.w0 ^ state.w66;
        state.w150 &= ~state.w30;
        state.w150 = state.w83 ^ state.w150;
        // w67, w122 and w95 chain from w109, which holds w9 & ~w1 from above; the result lands in
        // w40, which then forms four masks with w24.
        state.w67 = state.w109 ^ state.w67;
        state.w122 = state.w67 ^ state.w122;
        state.w95 = state.w122 ^ state.w95;
        state.w95 = state.w33 & ~state.w95;
        state.w95 = state.w13 ^ state.w95;
        state.w40 ^= state.w95;
        // w95 and w13 get the same value w24 & ~w40, and w122 and w67 both get w40 | w24, so each
        // copy can be combined differently once w2 is updated.
        state.w95 = state.w24 & ~state.w40;
        state.w13 = state.w24 & ~state.w40;
        state.w122 = state.w40 | state.w24;
        state.w67 = state.w40 | state.w24;
        // (w17 | w1) ^ w1 is w17 & ~w1: w17=1, w1=0 gives 1, while w1=1 gives 1 ^ 1 = 0.
        state.w109 = state.w17 | state.w1;
        state.w109 = state.w1 ^ state.w109;
        state.w109 &= state.w25;
        state.w109 = state.w156 ^ state.w109;
        state.w90 ^= state.w109;
        state.w90 = state.w33 & ~state.w90;
        state.w90 = state.w148 ^ state.w90;
        state.w12 ^= state.w90;
        // w2 is not assigned until much later in the round, so this mask uses the value w2 held on
        // entry.
        state.w104 &= ~state.w2;
        state.w104 = state.w139 ^ state.w104;
        state.w80 ^= state.w104;
        state.w80 = state.w56 | state.w80;
        state.w80 = state.w124 ^ state.w80;
        // w37 is updated and then gates many words by AND or AND-NOT, each result XORed with a
        // partner word; these pairs build the inputs to w16, w22, w62, w52, w4, w2 and w34.
        state.w37 ^= state.w80;
        state.w68 &= state.w37;
        state.w68 = state.w18 ^ state.w68;
        state.w68 |= state.w61;
        // w75 is read here and again when it is reassigned to w37 & w75 below, so both
        // computations use the same original w75.
        state.w18 = state.w37 & state.w75;
        state.w18 = state.w65 ^ state.w18;
        state.w18 |= state.w130;
        state.w140 = state.w37 & state.w140;
        state.w140 = state.w94 ^ state.w140;
        state.w78 = state.w37 & ~state.w78;
        state.w78 = state.w128 ^ state.w78;
        state.w74 = state.w37 & state.w74;
        state.w74 = state.w76 ^ state.w74;
        state.w74 |= state.w61;
        state.w76 = state.w37 & ~state.w118;
        state.w76 = state.w79 ^ state.w76;
        state.w18 = state.w76 ^ state.w18;
        state.w75 = state.w37 & state.w75;
        state.w75 = state.w144 ^ state.w75;
        state.w75 |= state.w130;
        state.w125 = state.w37 & state.w125;
        state.w125 = state.w71 ^ state.w125;
        state.w125 &= ~state.w61;
        state.w84 = state.w37 & ~state.w84;
        state.w84 = state.w69 ^ state.w84;
        state.w68 = state.w84 ^ state.w68;
        // w16 takes the combined result and, with w8, w32 and w24, forms a dense set of terms that
        // end in w84, w154, w65, w79, w135, w144 and w147.
        state.w16 ^= state.w68;
        // w68 = w32 & w16 is read by several of the next statements before being overwritten with
        // w16 | w32.
        state.w68 = state.w32 & state.w16;
        state.w157 = state.w68 ^ state.w157;
        state.w157 = state.w24 | state.w157;
        state.w84 = state.w32 & ~state.w68;
        state.w84 = state.w8 & ~state.w84;
        state.w84 = state.w68 ^ state.w84;
        state.w69 = state.w8 & state.w68;
        state.w71 = state.w8 & state.w16;
        state.w144 = state.w71 & ~state.w24;
        state.w144 = state.w160 ^ state.w144;
        state.w71 = state.w24 | state.w71;
        // (w32 & ~w16) ^ w8 is kept in w76 and read twice below: directly into w135 and as the
        // partner of w145 | w24.
        state.w76 = state.w32 & ~state.w16;
        state.w76 = state.w76 ^ state.w8;
        state.w135 = state.w76 ^ state.w135;
        state.w135 &= ~state.w0;
        state.w79 = state.w16 & ~state.w32;
        state.w128 = state.w8 & state.w79;
        state.w128 = state.w68 ^ state.w128;
        state.w128 = state.w24 | state.w128;
        state.w128 = state.w84 ^ state.w128;
        state.w154 = state.w79 ^ state.w154;
        state.w84 = state.w154 & ~state.w24;
        state.w84 = state.w70 ^ state.w84;
        state.w84 &= ~state.w0;
        state.w84 = state.w144 ^ state.w84;
        state.w154 = state.w24 & ~state.w154;
        state.w154 = state.w70 ^ state.w154;
        state.w154 = state.w0 | state.w154;
        state.w144 = state.w79 & ~state.w0;
        // w79 is ORed with w24 in place; the unmasked w79 = w16 & ~w32 has already been consumed
        // by w128, w154 and w144, which need it without w24.
        state.w79 = state.w79 | state.w24;
        state.w68 = state.w16 | state.w32;
        state.w94 = state.w68 ^ state.w8;
        state.w157 = state.w94 ^ state.w157;
        state.w94 = state.w68 & ~state.w32;
        state.w145 = state.w94 ^ state.w145;
        state.w65 = state.w145 | state.w24;
        state.w65 = state.w64 ^ state.w65;
        state.w65 &= ~state.w0;
        state.w145 = state.w145 | state.w24;
        state.w145 = state.w76 ^ state.w145;
        state.w154 = state.w145 ^ state.w154;
        state.w145 = state.w8 & ~state.w68;
        state.w145 = state.w68 ^ state.w145;
        state.w145 = state.w24 & ~state.w145;
        state.w145 = state.w160 ^ state.w145;
        state.w144 = state.w145 ^ state.w144;
        // w145 now holds w16 ^ w32, the last of the w16 and w32 combinations, and is read by w160,
        // w71, w147 and w69.
        state.w145 = state.w16 ^ state.w32;
        state.w160 = state.w8 & state.w145;
        state.w160 = state.w94 ^ state.w160;
        state.w79 = state.w160 ^ state.w79;
        state.w79 &= ~state.w0;
        state.w79 = state.w128 ^ state.w79;
        state.w71 = state.w145 ^ state.w71;
        state.w135 = state.w71 ^ state.w135;
        state.w147 = state.w145 ^ state.w147;
        state.w147 |= state.w0;
        state.w147 = state.w157 ^ state.w147;
        state.w69 ^= state.w145;
        state.w69 &= state.w24;
        state.w69 = state.w70 ^ state.w69;
        state.w65 = state.w69 ^ state.w65;
        // w115, w118 and w107 follow the same pattern as the terms after w37 was updated: a word
        // gated by w37, XORed with a partner, and masked by w61 or w130.
        state.w115 = state.w37 & state.w115;
        state.w115 = state.w131 ^ state.w115;
        state.w75 = state.w115 ^ state.w75;
        state.w118 = state.w37 & ~state.w118;
        state.w118 = state.w133 ^ state.w118;
        state.w118 |= state.w130;
        state.w107 = state.w37 & ~state.w107;
        state.w107 = state.w114 ^ state.w107;
        state.w107 &= ~state.w61;
        state.w107 = state.w78 ^ state.w107;
        // w22 is updated and then selects between pairs of the w30-based terms prepared earlier,
        // each result folded into w29, w33, w51 or w55.
        state.w22 ^= state.w107;
        state.w111 = state.w22 & ~state.w111;
        state.w111 = state.w110 ^ state.w111;
        state.w29 ^= state.w111;
        state.w89 &= state.w22;
        state.w89 = state.w150 ^ state.w89;
        state.w33 ^= state.w89;
        state.w132 = state.w22 & ~state.w132;
        state.w132 = state.w138 ^ state.w132;
        state.w51 ^= state.w132;
        state.w161 = state.w22 & ~state.w161;
        state.w161 = state.w155 ^ state.w161;
        state.w55 ^= state.w161;
        state.w117 = state.w37 & ~state.w117;
        state.w117 = state.w142 ^ state.w117;
        state.w118 = state.w117 ^ state.w118;
        state.w117 = state.w59 & state.w118;
        state.w117 = state.w75 ^ state.w117;
        // w62 is updated and gates the copies of the w0, w30 and w54 terms built earlier; each
        // copy is combined with w62 in a different way, so they must not be merged.
        state.w62 ^= state.w117;
        state.w117 = state.w163 & ~state.w62;
        state.w117 = state.w66 ^ state.w117;
        state.w117 = state.w38 & ~state.w117;
        state.w66 = state.w120 & ~state.w62;
        state.w66 = state.w136 ^ state.w66;
        state.w97 &= ~state.w62;
        state.w97 = state.w91 ^ state.w97;
        state.w97 = state.w38 & ~state.w97;
        state.w87 &= ~state.w62;
        state.w87 = state.w120 ^ state.w87;
        state.w91 = state.w62 & ~state.w119;
        state.w91 = state.w121 ^ state.w91;
        state.w151 &= ~state.w62;
        state.w151 = state.w30 ^ state.w151;
        state.w97 = state.w151 ^ state.w97;
        state.w97 |= state.w46;
        state.w151 = state.w120 & ~state.w62;
        state.w151 = state.w163 ^ state.w151;
        state.w151 = state.w38 & state.w151;
        state.w141 |= state.w62;
        state.w141 = state.w77 ^ state.w141;
        state.w151 = state.w141 ^ state.w151;
        state.w97 = state.w151 ^ state.w97;
        state.w11 ^= state.w97;
        // w65 is masked by ~w62, combined with w154 and folded into w31; after that w65 is scratch
        // again, holding w31 | w55.
        state.w65 &= ~state.w62;
        state.w65 = state.w154 ^ state.w65;
        state.w31 ^= state.w65;
        // (w31 | w55) & ~w55 is w31 & ~w55, the same value w77 gets a few statements later;
        // likewise w141 = w55 & ~(w55 & w31) reduces to w55 & ~w31, equal to w142.
        state.w65 = state.w31 | state.w55;
        state.w97 = state.w65 & ~state.w55;
        state.w151 = state.w55 & state.w31;
        state.w141 = state.w55 & ~state.w151;
        state.w77 = state.w31 & ~state.w55;
        state.w136 = state.w31 ^ state.w55;
        state.w142 = state.w55 & ~state.w31;
        state.w96 &= ~state.w62;
        state.w96 = state.w108 ^ state.w96;
        state.w108 = state.w62 | state.w164;
        state.w108 = state.w126 ^ state.w108;
        state.w108 = state.w38 & ~state.w108;
        state.w108 = state.w87 ^ state.w108;
        state.w84 = state.w62 | state.w84;
        state.w84 = state.w135 ^ state.w84;
        state.w84 ^= state.w130;
        state.w135 = state.w62 & ~state.w0;
        state.w135 = state.w163 ^ state.w135;
        state.w135 = state.w38 & state.w135;
        state.w135 = state.w91 ^ state.w135;
        state.w135 |= state.w46;
        state.w135 = state.w108 ^ state.w135;
        // w9 was read only once before this point, in w9 & ~w1, so that product used the value w9
        // held on entry.
        state.w9 ^= state.w135;
        state.w159 &= ~state.w62;
        state.w159 = state.w81 ^ state.w159;
        state.w159 = state.w38 & ~state.w159;
        state.w159 = state.w66 ^ state.w159;
        state.w106 = state.w62 | state.w106;
        state.w106 = state.w119 ^ state.w106;
        state.w117 = state.w106 ^ state.w117;
        state.w79 = state.w62 & ~state.w79;
        state.w79 = state.w154 ^ state.w79;
        state.w27 ^= state.w79;
        state.w79 = state.w0 & ~state.w62;
        state.w79 = state.w143 ^ state.w79;
        state.w79 = state.w38 & ~state.w79;
        state.w144 &= ~state.w62;
        state.w144 = state.w147 ^ state.w144;
        // w41 is updated and combined with w33: w144, w147, w154, w119 and w66 all receive w33 &
        // w41, while w143 gets w33 & ~w41.
        state.w41 ^= state.w144;
        state.w144 = state.w33 & state.w41;
        state.w147 = state.w33 & state.w41;
        state.w143 = state.w33 & ~state.w41;
        state.w154 = state.w33 & state.w41;
        // (w33 & ~w41) ^ w41 equals w33 | w41: w41=1 gives 0 ^ 1 = 1, and w41=0 gives w33.
        state.w106 = state.w33 & ~state.w41;
        state.w106 ^= state.w41;
        state.w119 = state.w33 & state.w41;
        state.w66 = state.w33 & state.w41;
        state.w120 = state.w62 | state.w120;
        state.w120 = state.w92 ^ state.w120;
        state.w79 = state.w120 ^ state.w79;
        state.w79 &= ~state.w46;
        state.w79 = state.w159 ^ state.w79;
        // w61 is updated, and w79 is reused for w61 ^ w31, which is masked by ~w23 once w23 has
        // been updated.
        state.w61 ^= state.w79;
        state.w79 = state.w61 ^ state.w31;
        state.w121 = state.w62 | state.w121;
        state.w121 = state.w164 ^ state.w121;
        state.w121 = state.w38 & ~state.w121;
        state.w121 = state.w96 ^ state.w121;
        state.w121 |= state.w46;
        state.w121 = state.w117 ^ state.w121;
        // w121 ends XORed with w59; this value is later used as a mask against the w5, w43 and
        // w112 terms.
        state.w121 ^= state.w59;
        state.w118 |= state.w59;
        state.w118 = state.w75 ^ state.w118;
        // w52 is updated and, with w28, w36 and w44, builds masks gated by w6 and then by w60; the
        // results feed w3, w5, w23 and w17.
        state.w52 ^= state.w118;
        state.w118 = state.w28 | state.w52;
        state.w118 = state.w36 & ~state.w118;
        state.w118 = state.w52 ^ state.w118;
        // w75 = w52 & ~w28, so w117 = w52 & ~w75 reduces to w52 & w28: for w52=1 and w28=1, w75 is
        // 0 and w117 is 1.
        state.w75 = state.w52 & ~state.w28;
        state.w117 = state.w52 & ~state.w75;
        state.w96 = state.w44 | state.w117;
        state.w164 = state.w36 & state.w75;
        state.w164 = state.w75 ^ state.w164;
        state.w152 ^= state.w75;
        state.w152 &= ~state.w44;
        state.w152 = state.w123 ^ state.w152;
        state.w152 = state.w6 & state.w152;
        state.w159 = state.w36 & state.w75;
        state.w129 ^= state.w75;
        state.w152 = state.w129 ^ state.w152;
        state.w152 &= ~state.w60;
        state.w129 = state.w36 & ~state.w52;
        state.w102 ^= state.w52;
        state.w102 &= ~state.w44;
        state.w102 = state.w52 ^ state.w102;
        state.w102 = state.w6 & state.w102;
        state.w102 = state.w118 ^ state.w102;
        state.w102 = state.w60 | state.w102;
        state.w118 = state.w52 & ~state.w44;
        state.w118 = state.w164 ^ state.w118;
        state.w118 = state.w6 & state.w118;
        state.w118 = state.w112 ^ state.w118;
        state.w118 = state.w60 | state.w118;
        state.w112 = state.w28 & ~state.w52;
        state.w120 = state.w36 & ~state.w112;
        state.w120 = state.w52 ^ state.w120;
        state.w120 = state.w44 | state.w120;
        state.w120 = state.w159 ^ state.w120;
        state.w120 = state.w6 & state.w120;
        state.w159 = state.w36 & ~state.w112;
        state.w159 &= ~state.w44;
        state.w92 = state.w112 & ~state.w44;
        state.w112 = state.w36 & state.w112;
        state.w112 = state.w28 ^ state.w112;
        state.w112 &= state.w44;
        state.w112 = state.w6 & ~state.w112;
        state.w81 = state.w28 & state.w52;
        state.w135 = state.w36 & state.w81;
        state.w135 = state.w52 ^ state.w135;
        state.w135 &= ~state.w44;
        state.w135 = state.w164 ^ state.w135;
        state.w135 = state.w6 & ~state.w135;
        state.w81 ^= state.w36;
        state.w81 &= state.w44;
        state.w81 = state.w123 ^ state.w81;
        state.w81 = state.w6 & state.w81;
        // w123 now holds w28 ^ w52, replacing the earlier w123 that was just used in w81.
        state.w123 = state.w28 ^ state.w52;
        state.w164 = state.w36 & ~state.w123;
        state.w164 = state.w117 ^ state.w164;
        state.w96 = state.w164 ^ state.w96;
        state.w81 = state.w96 ^ state.w81;
        state.w96 = state.w123 ^ state.w36;
        state.w164 = state.w96 ^ state.w44;
        state.w112 = state.w164 ^ state.w112;
        state.w102 = state.w112 ^ state.w102;
        // w3 is updated; w106, which held w33 | w41, is immediately masked by ~w3, and w102 is
        // reused for w3 & w33.
        state.w3 ^= state.w102;
        state.w106 &= ~state.w3;
        state.w102 = state.w3 & state.w33;
        state.w129 = state.w123 ^ state.w129;
        state.w159 = state.w129 ^ state.w159;
        state.w135 = state.w159 ^ state.w135;
        state.w118 = state.w135 ^ state.w118;
        state.w5 ^= state.w118;
        // w5 and w51 give all the two-input terms: XOR, OR, AND and both AND-NOT forms; w159 = (w5
        // | w51) & ~w51 is w5 & ~w51, the same as w129, and w164 = w51 & ~(w51 & w5) is w51 & ~w5.
        state.w118 = state.w5 ^ state.w51;
        state.w135 = state.w5 | state.w51;
        state.w159 = state.w135 & ~state.w51;
        state.w129 = state.w5 & ~state.w51;
        state.w112 = state.w51 & state.w5;
        state.w164 = state.w51 & ~state.w112;
        state.w117 = state.w36 & state.w123;
        state.w117 = state.w75 ^ state.w117;
        state.w92 = state.w117 ^ state.w92;
        state.w117 = state.w6 & state.w92;
        state.w117 = state.w92 ^ state.w117;
        state.w117 = state.w60 | state.w117;
        state.w117 = state.w81 ^ state.w117;
        // w23 is updated and at once masks w79, which becomes (w61 ^ w31) & ~w23.
        state.w23 ^= state.w117;
        state.w79 &= ~state.w23;
        state.w117 = state.w36 & ~state.w123;
        state.w117 = state.w123 ^ state.w117;
        state.w117 = state.w44 | state.w117;
        state.w117 = state.w96 ^ state.w117;
        state.w120 = state.w117 ^ state.w120;
        state.w152 = state.w120 ^ state.w152;
        state.w17 ^= state.w152;
        state.w127 = state.w37 & ~state.w127;
        state.w127 = state.w82 ^ state.w127;
        state.w125 = state.w127 ^ state.w125;
        // w4 is updated and then combined with w26, w42 and w58 in many forms; these terms are
        // reassembled into w63, w53, w35 and w49.
        state.w4 ^= state.w125;
        state.w149 |= state.w4;
        state.w149 = state.w153 ^ state.w149;
        state.w149 = state.w12 & ~state.w149;
        // With w153 = w26 & w4, w125 = w4 & ~w153 reduces to w4 & ~w26: w4=1 and w26=1 give 0.
        state.w153 = state.w26 & state.w4;
        state.w125 = state.w4 & ~state.w153;
        state.w127 = state.w42 | state.w125;
        state.w127 = state.w153 ^ state.w127;
        state.w82 = state.w58 | state.w127;
        state.w152 = state.w58 | state.w125;
        state.w73 ^= state.w125;
        state.w125 ^= state.w42;
        // w42 | w153 is computed three times, into w120, again into w120, and into w117, because
        // each copy continues in a different chain.
        state.w120 = state.w42 | state.w153;
        state.w120 = state.w4 ^ state.w120;
        state.w99 ^= state.w153;
        state.w99 = state.w58 | state.w99;
        state.w99 = state.w120 ^ state.w99;
        // (w42 | w153) ^ w153 is w42 & ~w153: for w42=1 and w153=1 this gives 0; for w153=0 it
        // gives w42.
        state.w120 = state.w42 | state.w153;
        state.w120 = state.w153 ^ state.w120;
        state.w120 = state.w58 | state.w120;
        state.w117 = state.w42 | state.w153;
        state.w96 = state.w101 & state.w4;
        state.w96 = state.w158 ^ state.w96;
        state.w96 = state.w12 & ~state.w96;
        state.w123 = state.w4 & ~state.w42;
        state.w81 = state.w58 | state.w123;
        state.w81 = state.w125 ^ state.w81;
        // w101 is masked by ~w4 in place; its previous value, read into w96 just above, is no
        // longer needed.
        state.w101 &= ~state.w4;
        state.w101 = state.w137 ^ state.w101;
        state.w149 = state.w101 ^ state.w149;
        state.w158 = state.w4 | state.w158;
        state.w158 = state.w116 ^ state.w158;
        state.w116 = state.w26 & ~state.w4;
        state.w103 = state.w4 | state.w103;
        state.w103 = state.w146 ^ state.w103;
        state.w96 = state.w103 ^ state.w96;
        state.w134 &= state.w4;
        state.w134 = state.w137 ^ state.w134;
        state.w137 = state.w26 ^ state.w4;
        state.w117 = state.w137 ^ state.w117;
        state.w117 &= ~state.w58;
        state.w103 = state.w137 & ~state.w42;
        state.w101 = state.w42 | state.w137;
        state.w101 = state.w116 ^ state.w101;
        state.w72 = state.w101 ^ state.w72;
        state.w101 = state.w137 & ~state.w42;
        state.w101 = state.w26 ^ state.w101;
        state.w98 &= ~state.w4;
        state.w98 = state.w146 ^ state.w98;
        state.w98 = state.w12 & state.w98;
        state.w98 = state.w158 ^ state.w98;
        state.w158 = state.w58 & ~state.w98;
        state.w158 = state.w149 ^ state.w158;
        // w63 is assigned only here. The w63 masks in the first part of the round use its entry
        // value, and those after this point use the new one.
        state.w63 ^= state.w158;
        state.w98 &= ~state.w58;
        state.w98 = state.w149 ^ state.w98;
        state.w53 ^= state.w98;
        // w98 and w149 both receive w53 | w29; w158 = (w53 | w29) ^ w29 reduces to w53 & ~w29.
        state.w98 = state.w53 | state.w29;
        state.w149 = state.w53 | state.w29;
        state.w158 = state.w53 | state.w29;
        state.w158 = state.w29 ^ state.w158;
        state.w146 = state.w29 ^ state.w53;
        state.w100 &= ~state.w4;
        state.w100 = state.w162 ^ state.w100;
        state.w100 = state.w12 & state.w100;
        state.w100 = state.w134 ^ state.w100;
        state.w134 = state.w58 | state.w100;
        state.w134 = state.w96 ^ state.w134;
        // w35 is updated and combined with w3 and w11: w87 and w126 share w11 & ~(w35 | w3), and
        // w75 and w108 share w35 & ~w3 & w11.
        state.w35 ^= state.w134;
        state.w134 = state.w3 & ~state.w35;
        // w3 & ~(w3 & ~w35) is w3 & w35, the same as w116 in the next statement.
        state.w162 = state.w3 & ~state.w134;
        state.w116 = state.w35 & state.w3;
        state.w125 = state.w35 & ~state.w3;
        state.w92 = state.w3 | state.w125;
        state.w75 = state.w125 & state.w11;
        state.w108 = state.w125 & state.w11;
        state.w91 = state.w35 ^ state.w3;
        state.w163 = state.w35 | state.w3;
        state.w87 = state.w11 & ~state.w163;
        state.w126 = state.w11 & ~state.w163;
        state.w161 = state.w163 & state.w11;
        // w100 is ANDed with w58 in place, combined with w96 and folded into w49; from here w100
        // is scratch for the w4, w26 and w42 products.
        state.w100 &= state.w58;
        state.w100 = state.w96 ^ state.w100;
        state.w49 ^= state.w100;
        state.w100 = state.w4 & ~state.w42;
        state.w100 = state.w137 ^ state.w100;
        state.w120 = state.w100 ^ state.w120;
        state.w100 = state.w4 & ~state.w26;
        state.w96 = state.w100 & ~state.w42;
        state.w96 = state.w153 ^ state.w96;
        state.w155 = state.w100 & ~state.w42;
        state.w155 = state.w100 ^ state.w155;
        state.w117 = state.w155 ^ state.w117;
        state.w100 = state.w100 & ~state.w42;
        state.w100 = state.w137 ^ state.w100;
        state.w82 = state.w100 ^ state.w82;
        state.w100 = state.w4 & ~state.w42;
        state.w100 = state.w153 ^ state.w100;
        state.w100 &= ~state.w58;
        // w153 is reassigned to w4 | w26; every earlier use of w153 needed w26 & w4, so this
        // assignment must come after them.
        state.w153 = state.w4 | state.w26;
        state.w100 = state.w153 ^ state.w100;
        state.w137 = state.w153 & ~state.w42;
        state.w137 = state.w153 ^ state.w137;
        state.w137 = state.w58 & state.w137;
        state.w137 = state.w123 ^ state.w137;
        state.w123 = state.w42 | state.w153;
        state.w123 = state.w153 ^ state.w123;
        state.w155 = state.w58 | state.w123;
        state.w155 = state.w127 ^ state.w155;
        state.w152 = state.w123 ^ state.w152;
        state.w127 = state.w123 & state.w58;
        // (w4 | w26) & ~w4 is w26 & ~w4; it is mixed into w85, w127 and w132, and w132 is later
        // masked by ~w34.
        state.w132 = state.w153 & ~state.w4;
        state.w85 = state.w132 ^ state.w85;
        state.w127 = state.w132 ^ state.w127;
        state.w132 = state.w58 | state.w132;
        state.w132 = state.w123 ^ state.w132;
        state.w103 = state.w153 ^ state.w103;
        state.w103 = state.w58 | state.w103;
        state.w103 = state.w73 ^ state.w103;
        state.w93 = state.w37 & ~state.w93;
        state.w93 = state.w88 ^ state.w93;
        state.w74 = state.w93 ^ state.w74;
        // w2 is updated; earlier masks with w2 used its entry value. From here the new w2 is
        // combined with w24, w40, w32 and w10 into many terms.
        state.w2 ^= state.w74;
        state.w74 = state.w26 & ~state.w2;
        state.w74 = state.w2 ^ state.w74;
        state.w93 = state.w2 & ~state.w40;
        state.w88 = state.w2 ^ state.w40;
        state.w73 = state.w2 & ~state.w24;
        state.w153 = state.w73 & ~state.w40;
        state.w122 = state.w73 ^ state.w122;
        state.w122 = state.w32 & ~state.w122;
        state.w73 = state.w2 & ~state.w10;
        state.w123 = state.w40 | state.w2;
        state.w138 = state.w24 & state.w2;
        state.w89 = state.w138 & ~state.w40;
        state.w153 = state.w138 ^ state.w153;
        state.w153 |= state.w32;
        state.w123 = state.w138 ^ state.w123;
        state.w123 = state.w123 ^ state.w32;
        // w2 & ~(w24 & w2) reduces to w2 & ~w24: with w2=1 and w24=1 the inner AND is 1 and the
        // result 0.
        state.w150 = state.w2 & ~state.w138;
        state.w111 = state.w40 | state.w150;
        state.w110 = state.w111 & ~state.w32;
        state.w111 |= state.w32;
        state.w93 = state.w150 ^ state.w93;
        state.w107 = state.w138 & ~state.w32;
        state.w78 = state.w2 & ~state.w32;
        state.w114 = state.w24 & ~state.w2;
        state.w115 = state.w114 & ~state.w40;
        state.w131 = state.w114 & ~state.w40;
        state.w131 = state.w2 ^ state.w131;
        state.w131 &= state.w32;
        state.w131 = state.w150 ^ state.w131;
        state.w95 = state.w114 ^ state.w95;
        state.w95 &= ~state.w32;
        // w114 = w24 | w2 is later ORed in place with w40 and then with w32, and each stage is
        // read before the next, so statement order decides which stage each reader sees.
        state.w114 = state.w24 | state.w2;
        state.w115 = state.w114 ^ state.w115;
        state.w78 = state.w115 ^ state.w78;
        state.w115 = state.w40 | state.w114;
        state.w115 = state.w138 ^ state.w115;
        state.w115 |= state.w32;
        state.w115 = state.w114 ^ state.w115;
        state.w114 = state.w40 | state.w114;
        state.w122 = state.w114 ^ state.w122;
        state.w107 = state.w114 ^ state.w107;
        state.w114 |= state.w32;
        state.w138 = state.w2 & ~state.w40;
        state.w69 = state.w138 & ~state.w32;
        state.w69 = state.w88 ^ state.w69;
        // w88 is reused for w24 ^ w2 and read by w70, w145, w13, w67 and w89 before being
        // reassigned to w88 ^ w40.
        state.w88 = state.w24 ^ state.w2;
        state.w70 = state.w40 | state.w88;
        state.w70 |= state.w32;
        state.w145 = state.w40 | state.w88;
        state.w145 = state.w2 ^ state.w145;
        state.w70 = state.w145 ^ state.w70;
        state.w13 ^= state.w88;
        state.w114 = state.w13 ^ state.w114;
        state.w13 = state.w88 & ~state.w40;
        state.w13 &= state.w32;
        state.w13 = state.w138 ^ state.w13;
        state.w67 ^= state.w88;
        state.w95 = state.w67 ^ state.w95;
        state.w89 = state.w88 ^ state.w89;
        state.w153 = state.w89 ^ state.w153;
        state.w88 = state.w88 ^ state.w40;
        state.w110 = state.w88 ^ state.w110;
        // w113 is masked by the complement of w37 rather than by w37 itself, then mixed with w133
        // and used to select from w140.
        state.w113 = state.w113 & ~state.w37;
        state.w113 = state.w133 ^ state.w113;
        state.w130 = state.w113 & ~state.w130;
        state.w130 = state.w140 ^ state.w130;
        state.w140 = state.w59 & state.w130;
        state.w140 = state.w18 ^ state.w140;
        // w34 is updated, and with w2, w26 and w10 it forms masks that are ANDed with w86 and in
        // places with ~w105; these results end in w47, w21, w39, w43 and w45.
        state.w34 ^= state.w140;
        state.w103 = state.w34 | state.w103;
        state.w103 = state.w85 ^ state.w103;
        state.w132 = state.w132 & ~state.w34;
        state.w132 = state.w127 ^ state.w132;
        state.w132 = state.w50 & ~state.w132;
        state.w127 = state.w26 & state.w34;
        state.w85 = state.w127 & ~state.w10;
        state.w140 = state.w34 | state.w2;
        state.w113 = state.w140 | state.w10;
        state.w133 = state.w140 & ~state.w2;
        // w88, w89 and w133 each get w26 & ~w133, where w133 = (w34 | w2) & ~w2 = w34 & ~w2; w133
        // then continues as its own chain.
        state.w88 = state.w26 & ~state.w133;
        state.w89 = state.w26 & ~state.w133;
        state.w133 = state.w26 & ~state.w133;
        state.w133 = state.w2 ^ state.w133;
        state.w133 &= ~state.w10;
        state.w67 = state.w26 & ~state.w140;
        state.w67 |= state.w10;
        state.w138 = state.w2 & state.w34;
        state.w89 = state.w138 ^ state.w89;
        state.w145 = state.w89 & ~state.w10;
        state.w157 = state.w2 & ~state.w138;
        state.w71 = state.w26 & state.w138;
        state.w71 = state.w138 ^ state.w71;
        state.w113 = state.w71 ^ state.w113;
        state.w152 &= ~state.w34;
        state.w152 = state.w81 ^ state.w152;
        state.w152 = state.w50 & ~state.w152;
        state.w152 = state.w103 ^ state.w152;
        // w47 is updated; w152 is at once reused for w47 & w65, and later gains more terms and is
        // masked by w63.
        state.w47 ^= state.w152;
        state.w152 = state.w47 & state.w65;
        state.w101 &= ~state.w34;
        state.w101 = state.w137 ^ state.w101;
        state.w101 = state.w50 & ~state.w101;
        state.w137 = state.w34 & ~state.w2;
        state.w103 = state.w26 & state.w137;
        state.w103 = state.w138 ^ state.w103;
        state.w85 = state.w103 ^ state.w85;
        state.w85 = state.w86 & state.w85;
        state.w85 = state.w113 ^ state.w85;
        state.w85 &= ~state.w105;
        state.w103 = state.w86 & state.w103;
        state.w113 = state.w26 & state.w137;
        state.w113 = state.w140 ^ state.w113;
        state.w113 |= state.w10;
        state.w113 = state.w74 ^ state.w113;
        state.w113 = state.w86 & ~state.w113;
        state.w96 = state.w34 | state.w96;
        state.w96 = state.w120 ^ state.w96;
        state.w101 = state.w96 ^ state.w101;
        state.w21 ^= state.w101;
        state.w101 = state.w5 ^ state.w21;
        // w96 and w101 receive the same value w29 & ~(w5 ^ w21), because the second statement
        // still reads w101 as w5 ^ w21.
        state.w96 = state.w29 & ~state.w101;
        state.w101 = state.w29 & ~state.w101;
        // (w21 & ~w5) ^ w5 is w21 | w5: where w5 is 1 the first term is 0, leaving 1.
        state.w120 = state.w21 & ~state.w5;
        state.w120 = state.w5 ^ state.w120;
        state.w74 = state.w26 & ~state.w34;
        state.w74 = state.w138 ^ state.w74;
        state.w145 = state.w74 ^ state.w145;
        state.w145 = state.w86 & ~state.w145;
        state.w74 = state.w26 & ~state.w34;
        state.w74 = state.w2 ^ state.w74;
        state.w74 &= ~state.w10;
        state.w74 = state.w89 ^ state.w74;
        state.w74 = state.w86 & state.w74;
        state.w89 = state.w2 & ~state.w34;
        state.w138 = state.w26 & state.w89;
        state.w138 = state.w34 ^ state.w138;
        state.w138 |= state.w10;
        state.w140 = state.w89 ^ state.w26;
        state.w81 = state.w10 & state.w140;
        state.w81 = state.w127 ^ state.w81;
        state.w81 = state.w86 & state.w81;
        state.w127 = state.w140 & ~state.w10;
        state.w73 = state.w140 ^ state.w73;
        state.w74 = state.w73 ^ state.w74;
        state.w74 &= ~state.w105;
        state.w89 = state.w26 & state.w89;
        state.w138 = state.w89 ^ state.w138;
        state.w138 = state.w86 & state.w138;
        state.w89 = state.w34 ^ state.w2;
        state.w73 = state.w26 & ~state.w89;
        state.w73 = state.w137 ^ state.w73;
        state.w73 = state.w10 & state.w73;
        state.w73 = state.w71 ^ state.w73;
        state.w73 = state.w86 & ~state.w73;
        state.w127 = state.w89 ^ state.w127;
        state.w81 = state.w127 ^ state.w81;
        state.w81 |= state.w105;
        state.w127 = state.w89 ^ state.w10;
        state.w145 = state.w127 ^ state.w145;
        state.w74 = state.w145 ^ state.w74;
        // w39 is updated, and the following block combines it with w31, w61, w47, w55 and w65;
        // most results are masked by w63 or w23 before being collected.
        state.w39 ^= state.w74;
        // w39 | w31 is recomputed into w74, w145 and w71 separately, since each continues in a
        // different chain.
        state.w74 = state.w39 | state.w31;
        state.w74 &= ~state.w47;
        state.w145 = state.w31 & ~state.w39;
        state.w152 = state.w145 ^ state.w152;
        state.w152 = state.w63 & ~state.w152;
        state.w145 = state.w39 | state.w31;
        state.w145 = state.w65 ^ state.w145;
        state.w127 = state.w145 & state.w47;
        state.w145 &= state.w47;
        state.w71 = state.w39 | state.w31;
        state.w71 = state.w151 ^ state.w71;
        state.w137 = state.w47 & ~state.w71;
        state.w136 = state.w39 | state.w136;
        state.w136 = state.w31 ^ state.w136;
        // (w61 & ~w39) ^ w61 is w61 & w39: w61=1 and w39=1 make the first term 0 and the XOR 1.
        state.w128 = state.w61 & ~state.w39;
        state.w128 = state.w61 ^ state.w128;
        state.w160 = state.w128 & ~state.w31;
        state.w94 = state.w128 & ~state.w23;
        state.w68 = state.w65 & ~state.w39;
        state.w68 = state.w97 ^ state.w68;
        state.w145 = state.w68 ^ state.w145;
        state.w145 = state.w63 & ~state.w145;
        // (w39 | w61) ^ w61 is w39 & ~w61; w76 and w68 both receive it ANDed with w31.
        state.w68 = state.w39 | state.w61;
        state.w68 = state.w61 ^ state.w68;
        state.w76 = state.w68 & state.w31;
        state.w68 &= state.w31;
        state.w64 = state.w39 | state.w141;
        state.w80 = state.w47 | state.w64;
        state.w80 = state.w71 ^ state.w80;
        state.w152 = state.w80 ^ state.w152;
        state.w127 = state.w64 ^ state.w127;
        state.w127 = state.w63 & ~state.w127;
        state.w141 = state.w39 | state.w141;
        state.w141 = state.w65 ^ state.w141;
        state.w137 = state.w141 ^ state.w137;
        state.w64 = state.w31 & ~state.w39;
        state.w64 = state.w142 ^ state.w64;
        state.w64 &= ~state.w47;
        state.w64 = state.w141 ^ state.w64;
        state.w64 = state.w63 & state.w64;
        state.w80 = state.w77 & ~state.w39;
        state.w80 = state.w55 ^ state.w80;
        state.w74 = state.w80 ^ state.w74;
        state.w145 = state.w74 ^ state.w145;
        state.w74 = state.w77 & ~state.w39;
        state.w71 = state.w39 | state.w61;
        state.w71 = state.w31 & ~state.w71;
        state.w71 = state.w23 | state.w71;
        state.w124 = state.w39 | state.w65;
        state.w56 = state.w39 | state.w97;
        state.w56 = state.w151 ^ state.w56;
        state.w56 = state.w47 & ~state.w56;
        state.w56 = state.w124 ^ state.w56;
        state.w64 = state.w56 ^ state.w64;
        // w65 is changed in place only after its last read as w39 | w65 in w124, so later reads
        // see (w65 ^ w39) & w47.
        state.w65 ^= state.w39;
        state.w65 &= state.w47;
        // (w39 | w97) ^ w97 is w39 & ~w97, kept in w56 and reused twice below.
        state.w56 = state.w39 | state.w97;
        state.w56 = state.w97 ^ state.w56;
        state.w65 = state.w56 ^ state.w65;
        state.w65 = state.w63 & state.w65;
        state.w124 = state.w56 & ~state.w47;
        state.w124 = state.w141 ^ state.w124;
        state.w127 = state.w124 ^ state.w127;
        state.w77 = state.w77 & ~state.w39;
        state.w77 = state.w151 ^ state.w77;
        state.w151 = state.w47 & ~state.w77;
        state.w151 = state.w136 ^ state.w151;
        state.w136 = state.w39 | state.w55;
        state.w136 = state.w47 & ~state.w136;
        state.w136 = state.w80 ^ state.w136;
        state.w65 = state.w136 ^ state.w65;
        state.w136 = state.w39 | state.w61;
        state.w80 = state.w47 & ~state.w39;
        state.w80 = state.w74 ^ state.w80;
        state.w80 = state.w63 & ~state.w80;
        state.w80 = state.w151 ^ state.w80;
        // w151 now holds w61 ^ w39; its earlier value was last read in w80 just above.
        state.w151 = state.w61 ^ state.w39;
        state.w160 = state.w151 ^ state.w160;
        state.w160 |= state.w23;
        // w97 is XORed with w39 in place; its previous value was last read into w56.
        state.w97 = state.w97 ^ state.w39;
        state.w97 &= state.w47;
        state.w97 = state.w56 ^ state.w97;
        state.w97 = state.w63 & ~state.w97;
        state.w97 = state.w137 ^ state.w97;
        state.w137 = state.w142 ^ state.w39;
        state.w137 = state.w47 & ~state.w137;
        state.w137 = state.w77 ^ state.w137;
        state.w137 = state.w63 & state.w137;
        state.w142 &= ~state.w39;
        state.w142 = state.w31 ^ state.w142;
        state.w142 = state.w47 & ~state.w142;
        state.w137 = state.w142 ^ state.w137;
        state.w142 = state.w61 & ~state.w39;
        state.w142 = state.w31 | state.w142;
        state.w142 = state.w151 ^ state.w142;
        state.w142 |= state.w23;
        // Returns to the w34 and w2 chain: w88, w67 and w113 are combined with masks that were
        // built before w39 was updated.
        state.w88 = state.w89 ^ state.w88;
        state.w67 = state.w88 ^ state.w67;
        state.w113 = state.w67 ^ state.w113;
        state.w67 = state.w10 & state.w89;
        state.w67 = state.w140 ^ state.w67;
        state.w138 = state.w67 ^ state.w138;
        state.w81 = state.w138 ^ state.w81;
        // w43 is updated and combined with the w5, w51, w112, w118, w129, w135, w159 and w164
        // terms built earlier, gated by w121, w35 and w27; results go to w46, w6 and w20.
        state.w43 ^= state.w81;
        // w81 and w138 both start as w135 & ~w43; w138 then adds w159, while w81 keeps this value.
        state.w81 = state.w135 & ~state.w43;
        state.w138 = state.w135 & ~state.w43;
        state.w138 = state.w159 ^ state.w138;
        state.w67 = state.w121 & state.w138;
        state.w140 = state.w112 & ~state.w43;
        state.w140 = state.w121 & state.w140;
        state.w88 = state.w129 & ~state.w43;
        state.w88 = state.w164 ^ state.w88;
        state.w88 = state.w35 & ~state.w88;
        state.w77 = state.w43 | state.w5;
        state.w77 = state.w51 ^ state.w77;
        state.w77 = state.w121 & state.w77;
        state.w56 = state.w5 & ~state.w43;
        state.w56 = state.w51 ^ state.w56;
        state.w74 = state.w5 & ~state.w43;
        state.w74 = state.w135 ^ state.w74;
        state.w74 = state.w121 & state.w74;
        state.w124 = state.w5 & ~state.w43;
        state.w124 = state.w159 ^ state.w124;
        state.w74 = state.w124 ^ state.w74;
        state.w74 = state.w35 & ~state.w74;
        state.w124 = state.w43 | state.w112;
        state.w141 = state.w121 & ~state.w124;
        state.w104 = state.w129 ^ state.w43;
        state.w140 = state.w104 ^ state.w140;
        state.w104 = state.w135 & ~state.w43;
        state.w104 = state.w5 ^ state.w104;
        state.w104 |= state.w121;
        state.w104 = state.w56 ^ state.w104;
        state.w139 = state.w118 ^ state.w43;
        state.w139 = state.w121 & state.w139;
        state.w139 = state.w81 ^ state.w139;
        state.w139 = state.w35 & ~state.w139;
        state.w139 = state.w104 ^ state.w139;
        state.w104 = state.w43 | state.w118;
        state.w104 = state.w121 & state.w104;
        state.w104 = state.w138 ^ state.w104;
        state.w88 = state.w104 ^ state.w88;
        state.w104 = state.w5 & ~state.w43;
        state.w104 = state.w118 ^ state.w104;
        state.w104 = state.w121 & ~state.w104;
        state.w129 &= ~state.w43;
        state.w129 = state.w135 ^ state.w129;
        // w135 is reused after its last read as an input above, and becomes an AND-NOT mask under
        // w27.
        state.w135 = state.w43 | state.w5;
        state.w135 = state.w112 ^ state.w135;
        state.w135 |= state.w121;
        state.w135 = state.w124 ^ state.w135;
        state.w135 = state.w35 & state.w135;
        state.w135 = state.w140 ^ state.w135;
        state.w135 = state.w27 & ~state.w135;
        state.w159 = state.w43 | state.w159;
        state.w159 = state.w112 ^ state.w159;
        state.w67 = state.w159 ^ state.w67;
        state.w159 = state.w164 ^ state.w43;
        state.w140 = state.w121 & state.w159;
        state.w140 = state.w56 ^ state.w140;
        state.w56 = state.w159 ^ state.w121;
        state.w74 = state.w56 ^ state.w74;
        state.w135 ^= state.w74;
        state.w135 = state.w135 ^ state.w86;
        state.w159 = state.w121 & ~state.w159;
        state.w159 = state.w129 ^ state.w159;
        state.w159 = state.w35 & state.w159;
        state.w159 = state.w164 ^ state.w159;
        state.w159 = state.w27 & ~state.w159;
        // (w5 & ~w43) ^ w5 is w5 & w43: w5=1 and w43=1 make the AND-NOT 0 and the XOR 1.
        state.w164 = state.w5 & ~state.w43;
        state.w164 = state.w5 ^ state.w164;
        state.w104 = state.w164 ^ state.w104;
        state.w104 = state.w35 & ~state.w104;
        state.w104 = state.w67 ^ state.w104;
        state.w159 = state.w104 ^ state.w159;
        state.w46 ^= state.w159;
        state.w159 = state.w43 | state.w51;
        state.w159 = state.w112 ^ state.w159;
        state.w77 = state.w159 ^ state.w77;
        state.w77 = state.w35 & ~state.w77;
        state.w77 = state.w140 ^ state.w77;
        state.w77 &= state.w27;
        state.w77 = state.w139 ^ state.w77;
        state.w6 ^= state.w77;
        state.w77 = state.w43 | state.w5;
        state.w141 = state.w77 ^ state.w141;
        state.w118 &= ~state.w43;
        state.w118 = state.w35 & state.w118;
        state.w118 = state.w141 ^ state.w118;
        state.w118 = state.w27 & state.w118;
        state.w118 = state.w88 ^ state.w118;
        state.w20 ^= state.w118;
        // w89 still holds w34 ^ w2 from the block before w39 was updated, and w157 still holds w2
        // & ~(w2 & w34); combined here they complete the term folded into w45.
        state.w89 = state.w26 & state.w89;
        state.w89 = state.w157 ^ state.w89;
        state.w103 = state.w89 ^ state.w103;
        state.w103 |= state.w105;
        state.w103 = state.w113 ^ state.w103;
        // w45 is updated, and the last statements combine it with w53 and w29.
        state.w45 ^= state.w103;
        // With w103 = w45 | w29, w113 = (w53 | w103) ^ w29 reduces to (w53 | w45) & ~w29: for
        // w53=1 and w29=1 the OR is 1 and the XOR 0.
        state.w103 = state.w45 | state.w29;
        state.w113 = state.w53 | state.w103;
        state.w113 = state.w29 ^ state.w113;
        // (w53 | w45) ^ w45 is w53 & ~w45, so w89 and w157 end as the two one-sided differences of
        // w53 and w45.
        state.w89 = state.w53 | state.w45;
        state.w89 = state.w45 ^ state.w89;
        state.w157 = state.w45 & ~state.w53;
    }
}
