/*
 * Stores constant tables: int arrays named STYLEABLE_n, and int constants named STYLEABLE_n_k_id
 * whose value is always k, the position of one entry in the array STYLEABLE_n. A reader picks an
 * entry with STYLEABLE_n[STYLEABLE_n_k_id], so each constant has meaning only alongside the array
 * whose number it carries. The class has no methods and no instance state; the arrays are built
 * once when the class initializes and are shared by every reader. Positions come from array order,
 * so reordering, inserting or removing a value shifts which entry each later constant for that
 * array selects.
 */
package app.resources;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but every member is static
 * and an instance would carry nothing; final stops subclasses from adding members under this type.
 */
public final class StyleableIds
{
    /**
     * Nine entries at positions 0 to 8, each named by one of the constants below. The value
     * 0x7f0401f8 sits at position 3 here, at position 2 in STYLEABLE_6 and at position 1 in
     * STYLEABLE_18, so an index is tied to its own array. The final modifier fixes only the array
     * reference: a write to an element is seen by every class that reads this field.
     */
    public static final int[] STYLEABLE_1 = {
            0x010100d4, 0x0101048f, 0x01010540, 0x7f0401f8, 0x7f04021e, 0x7f040372, 0x7f040373, 0x7f040374,
            0x7f04053b
    };
    /**
     * These int fields have constant initializers, so Java treats them as compile-time constants
     * and copies their values into any class compiled against them; a changed value here reaches
     * such a class only after it is recompiled too.
     */
    public static final int STYLEABLE_1_0_id = 0;
    public static final int STYLEABLE_1_1_id = 1;
    public static final int STYLEABLE_1_2_id = 2;
    public static final int STYLEABLE_1_3_id = 3;
    public static final int STYLEABLE_1_4_id = 4;
    public static final int STYLEABLE_1_5_id = 5;
    public static final int STYLEABLE_1_6_id = 6;
    public static final int STYLEABLE_1_7_id = 7;
    /**
     * Position 8 is the last valid one, since the array has length 9; an index of 9 or more would
     * throw ArrayIndexOutOfBoundsException on lookup.
     */
    public static final int STYLEABLE_1_8_id = 8;
    /**
     * Four entries and no index constants in this class, so valid positions run 0 to 3.
     */
    public static final int[] STYLEABLE_2 = { 0x7f040531, 0x7f040532, 0x7f040537, 0x7f040538 };
    /**
     * Three entries, positions 0 to 2, each covered by one of the three constants that follow.
     */
    public static final int[] STYLEABLE_3 = { 0x7f04036d, 0x7f04036e, 0x7f04036f };
    public static final int STYLEABLE_3_0_id = 0;
    public static final int STYLEABLE_3_1_id = 1;
    public static final int STYLEABLE_3_2_id = 2;
    /**
     * Twenty-eight entries in four rows of seven, so the constants below run without a gap from 0
     * to 27.
     */
    public static final int[] STYLEABLE_4 = {
            0x7f04004e, 0x7f04005a, 0x7f040067, 0x7f040068, 0x7f040069, 0x7f04006a, 0x7f04006b,
            0x7f04006c, 0x7f04006e, 0x7f04006f, 0x7f040070, 0x7f040071, 0x7f040072, 0x7f040073,
            0x7f040074, 0x7f040075, 0x7f040076, 0x7f040077, 0x7f040078, 0x7f0402b8, 0x7f0402b9,
            0x7f04031b, 0x7f0403ea, 0x7f0403ef, 0x7f04044a, 0x7f04044c, 0x7f040642, 0x7f040643
    };
    /**
     * Each constant for this array equals its own suffix; if a value were inserted before position
     * 5, STYLEABLE_4_5_id and every later constant would need to rise by one to keep selecting the
     * same entry.
     */
    public static final int STYLEABLE_4_0_id = 0;
    public static final int STYLEABLE_4_1_id = 1;
    public static final int STYLEABLE_4_2_id = 2;
    public static final int STYLEABLE_4_3_id = 3;
    public static final int STYLEABLE_4_4_id = 4;
    public static final int STYLEABLE_4_5_id = 5;
    public static final int STYLEABLE_4_6_id = 6;
    public static final int STYLEABLE_4_7_id = 7;
    public static final int STYLEABLE_4_8_id = 8;
    public static final int STYLEABLE_4_9_id = 9;
    public static final int STYLEABLE_4_10_id = 10;
    public static final int STYLEABLE_4_11_id = 11;
    public static final int STYLEABLE_4_12_id = 12;
    public static final int STYLEABLE_4_13_id = 13;
    public static final int STYLEABLE_4_14_id = 14;
    public static final int STYLEABLE_4_15_id = 15;
    public static final int STYLEABLE_4_16_id = 16;
    public static final int STYLEABLE_4_17_id = 17;
    public static final int STYLEABLE_4_18_id = 18;
    public static final int STYLEABLE_4_19_id = 19;
    public static final int STYLEABLE_4_20_id = 20;
    public static final int STYLEABLE_4_21_id = 21;
    public static final int STYLEABLE_4_22_id = 22;
    public static final int STYLEABLE_4_23_id = 23;
    public static final int STYLEABLE_4_24_id = 24;
    public static final int STYLEABLE_4_25_id = 25;
    public static final int STYLEABLE_4_26_id = 26;
    /**
     * Value 27 selects the last entry, 0x7f040643.
     */
    public static final int STYLEABLE_4_27_id = 27;
    /**
     * Sixteen entries with no index constants in this class; valid positions run 0 to 15.
     */
    public static final int[] STYLEABLE_5 = {
            0x01010139, 0x7f0402a8, 0x7f0402d8, 0x7f0402db, 0x7f0402e0, 0x7f0403ff, 0x7f0404ea,
            0x7f0404ec, 0x7f040618, 0x7f04061b, 0x7f04062c, 0x7f04064d, 0x7f040653, 0x7f040655,
            0x7f040656, 0x7f040657
    };
    /**
     * Seventeen entries, positions 0 to 16, with no index constants here; 0x7f040064 at position 1
     * also occurs at position 3 in STYLEABLE_8 and at position 0 in STYLEABLE_17.
     */
    public static final int[] STYLEABLE_6 = {
            0x7f04002d, 0x7f040064, 0x7f0401f8, 0x7f040240, 0x7f040241, 0x7f040242, 0x7f040243,
            0x7f040244, 0x7f040245, 0x7f040246, 0x7f0402ac, 0x7f0403f5, 0x7f040441, 0x7f04045b,
            0x7f04045d, 0x7f04045e, 0x7f0404b1
    };
    /**
     * Five entries, but only two index constants follow, for positions 0 and 2; positions 1, 3 and
     * 4 have no named index in this class.
     */
    public static final int[] STYLEABLE_7 = { 0x01010140, 0x7f04015c, 0x7f0402f1, 0x7f0404d1, 0x7f0404dc };
    public static final int STYLEABLE_7_0_id = 0;
    public static final int STYLEABLE_7_2_id = 2;
    /**
     * Twenty-five entries, positions 0 to 24. The constants below cover every position except 23,
     * whose entry is 0x7f0404dc.
     */
    public static final int[] STYLEABLE_8 = {
            0x0101011f, 0x01010120, 0x01010440, 0x7f040064, 0x7f040080, 0x7f040081, 0x7f040082,
            0x7f040083, 0x7f040084, 0x7f040085, 0x7f040087, 0x7f040088, 0x7f040089, 0x7f04008a,
            0x7f04028d, 0x7f0403ac, 0x7f0403ad, 0x7f0403ae, 0x7f04045b, 0x7f04045d, 0x7f04045e,
            0x7f040462, 0x7f0404d1, 0x7f0404dc, 0x7f0404e9
    };
    public static final int STYLEABLE_8_0_id = 0;
    public static final int STYLEABLE_8_1_id = 1;
    public static final int STYLEABLE_8_2_id = 2;
    public static final int STYLEABLE_8_3_id = 3;
    public static final int STYLEABLE_8_4_id = 4;
    public static final int STYLEABLE_8_5_id = 5;
    public static final int STYLEABLE_8_6_id = 6;
    public static final int STYLEABLE_8_7_id = 7;
    public static final int STYLEABLE_8_8_id = 8;
    public static final int STYLEABLE_8_9_id = 9;
    public static final int STYLEABLE_8_10_id = 10;
    public static final int STYLEABLE_8_11_id = 11;
    public static final int STYLEABLE_8_12_id = 12;
    public static final int STYLEABLE_8_13_id = 13;
    public static final int STYLEABLE_8_14_id = 14;
    public static final int STYLEABLE_8_15_id = 15;
    public static final int STYLEABLE_8_16_id = 16;
    public static final int STYLEABLE_8_17_id = 17;
    public static final int STYLEABLE_8_18_id = 18;
    public static final int STYLEABLE_8_19_id = 19;
    public static final int STYLEABLE_8_20_id = 20;
    public static final int STYLEABLE_8_21_id = 21;
    public static final int STYLEABLE_8_22_id = 22;
    /**
     * The numbering jumps from 22 to 24 here; STYLEABLE_8_24_id selects the last entry,
     * 0x7f0404e9.
     */
    public static final int STYLEABLE_8_24_id = 24;
    /**
     * Eleven entries, but only position 0, holding 0x7f0400c2, has a named constant below.
     */
    public static final int[] STYLEABLE_9 = {
            0x7f0400c2, 0x7f0400c3, 0x7f0400c4, 0x7f0400c5, 0x7f0400c6, 0x7f0400c7, 0x7f0400c8,
            0x7f0400c9, 0x7f0400ca, 0x7f0400cb, 0x7f0400cc
    };
    public static final int STYLEABLE_9_0_id = 0;
    /**
     * Forty-two entries, positions 0 to 41, in five rows of eight and a final row of two. Named
     * constants cover every position except 2, holding 0x01010098, and 38, holding 0x7f0404dc.
     */
    public static final int[] STYLEABLE_10 = {
            0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f, 0x010101e5, 0x7f0400d7,
            0x7f0400d8, 0x7f0400dc, 0x7f0400dd, 0x7f0400e0, 0x7f0400e1, 0x7f0400e2, 0x7f0400e4, 0x7f0400e5,
            0x7f0400e6, 0x7f0400e7, 0x7f0400e8, 0x7f0400e9, 0x7f0400ea, 0x7f0400ef, 0x7f0400f0, 0x7f0400f1,
            0x7f0400f3, 0x7f040103, 0x7f040104, 0x7f040105, 0x7f040106, 0x7f040107, 0x7f040108, 0x7f040109,
            0x7f04020e, 0x7f0402a9, 0x7f0402bc, 0x7f0402c3, 0x7f0404b4, 0x7f0404d1, 0x7f0404dc, 0x7f0404f2,
            0x7f0405c1, 0x7f0405d0
    };
    public static final int STYLEABLE_10_0_id = 0;
    public static final int STYLEABLE_10_1_id = 1;
    /**
     * No constant exists for position 2, so the sequence goes from 1 straight to 3.
     */
    public static final int STYLEABLE_10_3_id = 3;
    public static final int STYLEABLE_10_4_id = 4;
    public static final int STYLEABLE_10_5_id = 5;
    public static final int STYLEABLE_10_6_id = 6;
    public static final int STYLEABLE_10_7_id = 7;
    public static final int STYLEABLE_10_8_id = 8;
    public static final int STYLEABLE_10_9_id = 9;
    public static final int STYLEABLE_10_10_id = 10;
    public static final int STYLEABLE_10_11_id = 11;
    public static final int STYLEABLE_10_12_id = 12;
    public static final int STYLEABLE_10_13_id = 13;
    public static final int STYLEABLE_10_14_id = 14;
    public static final int STYLEABLE_10_15_id = 15;
    public static final int STYLEABLE_10_16_id = 16;
    public static final int STYLEABLE_10_17_id = 17;
    public static final int STYLEABLE_10_18_id = 18;
    public static final int STYLEABLE_10_19_id = 19;
    public static final int STYLEABLE_10_20_id = 20;
    public static final int STYLEABLE_10_21_id = 21;
    public static final int STYLEABLE_10_22_id = 22;
    public static final int STYLEABLE_10_23_id = 23;
    public static final int STYLEABLE_10_24_id = 24;
    public static final int STYLEABLE_10_25_id = 25;
    public static final int STYLEABLE_10_26_id = 26;
    public static final int STYLEABLE_10_27_id = 27;
    public static final int STYLEABLE_10_28_id = 28;
    public static final int STYLEABLE_10_29_id = 29;
    public static final int STYLEABLE_10_30_id = 30;
    public static final int STYLEABLE_10_31_id = 31;
    public static final int STYLEABLE_10_32_id = 32;
    public static final int STYLEABLE_10_33_id = 33;
    public static final int STYLEABLE_10_34_id = 34;
    public static final int STYLEABLE_10_35_id = 35;
    public static final int STYLEABLE_10_36_id = 36;
    public static final int STYLEABLE_10_37_id = 37;
    /**
     * Position 38 is skipped; 39, 40 and 41 select 0x7f0404f2, 0x7f0405c1 and 0x7f0405d0, the last
     * three entries.
     */
    public static final int STYLEABLE_10_39_id = 39;
    public static final int STYLEABLE_10_40_id = 40;
    public static final int STYLEABLE_10_41_id = 41;
    /**
     * Seven entries with no index constants in this class; valid positions run 0 to 6.
     */
    public static final int[] STYLEABLE_11 = {
            0x7f0400d6, 0x7f0400eb, 0x7f0400ec, 0x7f0400ed, 0x7f0404ce, 0x7f0404ff, 0x7f040501
    };
    /**
     * Five entries, positions 0 to 4, none named here.
     */
    public static final int[] STYLEABLE_12 = { 0x7f0402d7, 0x7f0402da, 0x7f0402dc, 0x7f0402de, 0x7f0402df };
    /**
     * Two entries, both named by the constants that follow.
     */
    public static final int[] STYLEABLE_13 = { 0x7f0400ff, 0x7f040102 };
    public static final int STYLEABLE_13_0_id = 0;
    public static final int STYLEABLE_13_1_id = 1;
    /**
     * Three entries; 0x7f0403ce at position 1 is also the sole entry of STYLEABLE_52, at position
     * 0 there, so STYLEABLE_14_1_id and STYLEABLE_52_0_id reach the same value through different
     * arrays.
     */
    public static final int[] STYLEABLE_14 = { 0x7f040100, 0x7f0403ce, 0x7f0404cf };
    public static final int STYLEABLE_14_0_id = 0;
    public static final int STYLEABLE_14_1_id = 1;
    public static final int STYLEABLE_14_2_id = 2;
    /**
     * Thirty-three entries, positions 0 to 32, with no index constants in this class.
     */
    public static final int[] STYLEABLE_15 = {
            0x7f04010f, 0x7f040110, 0x7f040111, 0x7f040112, 0x7f040113, 0x7f040114, 0x7f040187,
            0x7f040229, 0x7f04022a, 0x7f04022b, 0x7f04022c, 0x7f04022d, 0x7f04022e, 0x7f04022f,
            0x7f040230, 0x7f040231, 0x7f040232, 0x7f040233, 0x7f04023f, 0x7f040287, 0x7f0403ee,
            0x7f0404be, 0x7f0404c0, 0x7f04053c, 0x7f040548, 0x7f04054a, 0x7f0405f7, 0x7f0405f9,
            0x7f0405fa, 0x7f040601, 0x7f040602, 0x7f040605, 0x7f040608
    };
    /**
     * Two entries and no index constants here.
     */
    public static final int[] STYLEABLE_16 = { 0x7f040327, 0x7f040328 };
    /**
     * All three values also appear in STYLEABLE_8, where 0x7f040064, 0x7f04045b and 0x7f040462 sit
     * at positions 3, 18 and 21 rather than 0, 1 and 2.
     */
    public static final int[] STYLEABLE_17 = { 0x7f040064, 0x7f04045b, 0x7f040462 };
    /**
     * Seven entries, positions 0 to 6, none named here.
     */
    public static final int[] STYLEABLE_18 = { 0x7f04010e, 0x7f0401f8, 0x7f040235, 0x7f040236, 0x7f0402a9, 0x7f0404f2, 0x7f0404f7 };
    /**
     * Two entries; its first value, 0x7f04007e, is also the only entry of STYLEABLE_21, so
     * STYLEABLE_19_0_id and STYLEABLE_21_0_id are both 0 yet index separate arrays.
     */
    public static final int[] STYLEABLE_19 = { 0x7f04007e, 0x7f04007f };
    public static final int STYLEABLE_19_0_id = 0;
    public static final int STYLEABLE_19_1_id = 1;
    /**
     * Seventeen entries in rows of eight, eight and one, none named in this class.
     */
    public static final int[] STYLEABLE_20 = {
            0x0101000e, 0x7f040064, 0x7f040065, 0x7f04008e, 0x7f0401f8, 0x7f04020e, 0x7f040247, 0x7f040248,
            0x7f0402a9, 0x7f0402ba, 0x7f0403ec, 0x7f040498, 0x7f0404b4, 0x7f0404d1, 0x7f0404dc, 0x7f0404f2,
            0x7f04063c
    };
    /**
     * A one-element array: the only valid position is 0, and the constant below is that index.
     */
    public static final int[] STYLEABLE_21 = { 0x7f04007e };
    public static final int STYLEABLE_21_0_id = 0;
    /**
     * Five entries with no named index here.
     */
    public static final int[] STYLEABLE_22 = { 0x7f040064, 0x7f0403aa, 0x7f0403ac, 0x7f0403ad, 0x7f0403ae };
    public static final int[] STYLEABLE_23 = { 0x7f0402b5, 0x7f040377 };
    /**
     * Three entries, positions 0 to 2, each named below.
     */
    public static final int[] STYLEABLE_24 = { 0x01010109, 0x01010200, 0x7f040289 };
    public static final int STYLEABLE_24_0_id = 0;
    public static final int STYLEABLE_24_1_id = 1;
    public static final int STYLEABLE_24_2_id = 2;
    /**
     * Nine entries, none named here; it shares 0x7f0403aa, 0x7f0403ac, 0x7f0403ad and 0x7f0403ae
     * with STYLEABLE_22, where they occupy positions 1 to 4 instead of 0 to 3.
     */
    public static final int[] STYLEABLE_25 = { 0x7f0403aa, 0x7f0403ac, 0x7f0403ad, 0x7f0403ae, 0x7f04045b, 0x7f04045d, 0x7f04045e, 0x7f040460, 0x7f040462 };
    public static final int[] STYLEABLE_26 = { 0x7f0402d6, 0x7f0402dd, 0x7f040628, 0x7f04062a, 0x7f04062b };
    public static final int[] STYLEABLE_27 = { 0x7f040166, 0x7f040167, 0x7f040176, 0x7f0402db, 0x7f0402df };
    /**
     * Five entries, none named; 0x7f040064 is the last one here, at position 4, while it is at
     * position 0 in STYLEABLE_17.
     */
    public static final int[] STYLEABLE_28 = { 0x7f04005d, 0x7f04005e, 0x7f04005f, 0x7f040060, 0x7f040064 };
    public static final int[] STYLEABLE_29 = {
            0x7f0403af, 0x7f0403b0, 0x7f0403b1, 0x7f0403b2, 0x7f0403b3, 0x7f0403b4
    };
    /**
     * Seven entries, positions 0 to 6, each named by the constants that follow.
     */
    public static final int[] STYLEABLE_30 = { 0x01010220, 0x0101048c, 0x7f0401ee, 0x7f0404fa, 0x7f0404fb, 0x7f0404fc, 0x7f0404fd };
    public static final int STYLEABLE_30_0_id = 0;
    public static final int STYLEABLE_30_1_id = 1;
    public static final int STYLEABLE_30_2_id = 2;
    public static final int STYLEABLE_30_3_id = 3;
    public static final int STYLEABLE_30_4_id = 4;
    public static final int STYLEABLE_30_5_id = 5;
    public static final int STYLEABLE_30_6_id = 6;
    /**
     * Twenty-four entries in three rows of eight. Named constants cover positions 0 to 23 except
     * 20, whose entry is 0x7f0404dc.
     */
    public static final int[] STYLEABLE_31 = {
            0x010100d4, 0x01010106, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5, 0x7f040064,
            0x7f040065, 0x7f040192, 0x7f0401f8, 0x7f0402bb, 0x7f0402bd, 0x7f0402c0, 0x7f0402c1, 0x7f0402c4,
            0x7f0402c5, 0x7f040454, 0x7f0404b4, 0x7f0404d1, 0x7f0404dc, 0x7f04053f, 0x7f040540, 0x7f040607
    };
    public static final int STYLEABLE_31_0_id = 0;
    public static final int STYLEABLE_31_1_id = 1;
    public static final int STYLEABLE_31_2_id = 2;
    public static final int STYLEABLE_31_3_id = 3;
    public static final int STYLEABLE_31_4_id = 4;
    public static final int STYLEABLE_31_5_id = 5;
    public static final int STYLEABLE_31_6_id = 6;
    public static final int STYLEABLE_31_7_id = 7;
    public static final int STYLEABLE_31_8_id = 8;
    public static final int STYLEABLE_31_9_id = 9;
    public static final int STYLEABLE_31_10_id = 10;
    public static final int STYLEABLE_31_11_id = 11;
    public static final int STYLEABLE_31_12_id = 12;
    public static final int STYLEABLE_31_13_id = 13;
    public static final int STYLEABLE_31_14_id = 14;
    public static final int STYLEABLE_31_15_id = 15;
    public static final int STYLEABLE_31_16_id = 16;
    public static final int STYLEABLE_31_17_id = 17;
    public static final int STYLEABLE_31_18_id = 18;
    public static final int STYLEABLE_31_19_id = 19;
    /**
     * The sequence skips 20; 21 to 23 select the last three entries, 0x7f04053f, 0x7f040540 and
     * 0x7f040607.
     */
    public static final int STYLEABLE_31_21_id = 21;
    public static final int STYLEABLE_31_22_id = 22;
    public static final int STYLEABLE_31_23_id = 23;
    /**
     * Six entries, positions 0 to 5, all named below.
     */
    public static final int[] STYLEABLE_32 = { 0x0101000e, 0x01010113, 0x7f0400b4, 0x7f0402e3, 0x7f0404d1, 0x7f0404dc };
    public static final int STYLEABLE_32_0_id = 0;
    public static final int STYLEABLE_32_1_id = 1;
    public static final int STYLEABLE_32_2_id = 2;
    public static final int STYLEABLE_32_3_id = 3;
    public static final int STYLEABLE_32_4_id = 4;
    public static final int STYLEABLE_32_5_id = 5;
    /**
     * Eight entries, but only positions 0, 2, 4 and 7 get named constants, so 1, 3, 5 and 6 have
     * no name in this class.
     */
    public static final int[] STYLEABLE_33 = {
            0x0101000e, 0x01010113, 0x7f0400d5, 0x7f0402e3, 0x7f0404ce, 0x7f0404d1, 0x7f0404dc, 0x7f040501
    };
    public static final int STYLEABLE_33_0_id = 0;
    public static final int STYLEABLE_33_2_id = 2;
    public static final int STYLEABLE_33_4_id = 4;
    public static final int STYLEABLE_33_7_id = 7;
    /**
     * Eleven entries, positions 0 to 10. No constant is declared for position 0, holding
     * 0x0101020d, or position 6, holding 0x7f040448.
     */
    public static final int[] STYLEABLE_34 = {
            0x0101020d, 0x7f040064, 0x7f0401b1, 0x7f0401b2, 0x7f0401b3, 0x7f0401b4, 0x7f040448,
            0x7f0404a4, 0x7f040669, 0x7f04066a, 0x7f04066b
    };
    /**
     * The named positions for this array start at 1, not 0.
     */
    public static final int STYLEABLE_34_1_id = 1;
    public static final int STYLEABLE_34_2_id = 2;
    public static final int STYLEABLE_34_3_id = 3;
    public static final int STYLEABLE_34_4_id = 4;
    public static final int STYLEABLE_34_5_id = 5;
    public static final int STYLEABLE_34_7_id = 7;
    public static final int STYLEABLE_34_8_id = 8;
    public static final int STYLEABLE_34_9_id = 9;
    public static final int STYLEABLE_34_10_id = 10;
    /**
     * Ten entries, positions 0 to 9, each named below.
     */
    public static final int[] STYLEABLE_35 = { 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f0402ee, 0x7f0402fc, 0x7f0402fd, 0x7f040304, 0x7f040305, 0x7f04030a };
    public static final int STYLEABLE_35_0_id = 0;
    public static final int STYLEABLE_35_1_id = 1;
    public static final int STYLEABLE_35_2_id = 2;
    public static final int STYLEABLE_35_3_id = 3;
    public static final int STYLEABLE_35_4_id = 4;
    public static final int STYLEABLE_35_5_id = 5;
    public static final int STYLEABLE_35_6_id = 6;
    public static final int STYLEABLE_35_7_id = 7;
    public static final int STYLEABLE_35_8_id = 8;
    public static final int STYLEABLE_35_9_id = 9;
    /**
     * Thirteen entries; named constants cover 0 to 7 and then 11 and 12, leaving 8, 9 and 10
     * without names.
     */
    public static final int[] STYLEABLE_36 = {
            0x010101e5, 0x7f0400bd, 0x7f0400d7, 0x7f0400d9, 0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f0404b4,
            0x7f0404d1, 0x7f0404dc, 0x7f040534, 0x7f04053f, 0x7f040540
    };
    public static final int STYLEABLE_36_0_id = 0;
    public static final int STYLEABLE_36_1_id = 1;
    public static final int STYLEABLE_36_2_id = 2;
    public static final int STYLEABLE_36_3_id = 3;
    public static final int STYLEABLE_36_4_id = 4;
    public static final int STYLEABLE_36_5_id = 5;
    public static final int STYLEABLE_36_6_id = 6;
    public static final int STYLEABLE_36_7_id = 7;
    /**
     * After 7 the numbering resumes at 11, which selects 0x7f04053f; 12 selects 0x7f040540, the
     * last entry.
     */
    public static final int STYLEABLE_36_11_id = 11;
    public static final int STYLEABLE_36_12_id = 12;
    /**
     * Eleven entries, positions 0 to 10, all named except position 5, holding 0x7f0400b7. The
     * values at positions 5 and 10 make up the whole of STYLEABLE_40, where they sit at 0 and 1.
     */
    public static final int[] STYLEABLE_37 = {
            0x01010107, 0x7f0400ac, 0x7f0400ae, 0x7f0400b0, 0x7f0400b1, 0x7f0400b7,
            0x7f0400cd, 0x7f0400de, 0x7f040212, 0x7f040219, 0x7f04063f
    };
    public static final int STYLEABLE_37_0_id = 0;
    public static final int STYLEABLE_37_1_id = 1;
    public static final int STYLEABLE_37_2_id = 2;
    public static final int STYLEABLE_37_3_id = 3;
    public static final int STYLEABLE_37_4_id = 4;
    public static final int STYLEABLE_37_6_id = 6;
    public static final int STYLEABLE_37_7_id = 7;
    public static final int STYLEABLE_37_8_id = 8;
    public static final int STYLEABLE_37_9_id = 9;
    public static final int STYLEABLE_37_10_id = 10;
    /**
     * Two entries, none named here.
     */
    public static final int[] STYLEABLE_38 = { 0x7f040535, 0x7f040536 };
    /**
     * Five entries with constants for 0 to 3 only; the last position, 4, holding 0x7f04031d, has
     * none.
     */
    public static final int[] STYLEABLE_39 = { 0x7f0401d0, 0x7f0401d5, 0x7f0401d6, 0x7f0401d8, 0x7f04031d };
    public static final int STYLEABLE_39_0_id = 0;
    public static final int STYLEABLE_39_1_id = 1;
    public static final int STYLEABLE_39_2_id = 2;
    public static final int STYLEABLE_39_3_id = 3;
    /**
     * Both entries are named below, unlike position 5 of STYLEABLE_37, which holds the same first
     * value.
     */
    public static final int[] STYLEABLE_40 = { 0x7f0400b7, 0x7f04063f };
    public static final int STYLEABLE_40_0_id = 0;
    public static final int STYLEABLE_40_1_id = 1;
    /**
     * Two entries, both named; the same pair of values sits at positions 22 and 23 of STYLEABLE_8
     * and inside several other larger arrays.
     */
    public static final int[] STYLEABLE_41 = { 0x7f0404d1, 0x7f0404dc };
    public static final int STYLEABLE_41_0_id = 0;
    public static final int STYLEABLE_41_1_id = 1;
    /**
     * Two entries, both named below.
     */
    public static final int[] STYLEABLE_42 = { 0x7f0401ae, 0x7f04053e };
    public static final int STYLEABLE_42_0_id = 0;
    public static final int STYLEABLE_42_1_id = 1;
    /**
     * Seven entries, positions 0 to 6, none named here.
     */
    public static final int[] STYLEABLE_43 = { 0x7f0405de, 0x7f0405df, 0x7f0405e0, 0x7f0405e1, 0x7f04061d, 0x7f04061e, 0x7f04061f };
    /**
     * Five entries, positions 0 to 4, all named; its last two values, 0x0101057f and 0x7f040376,
     * are also the last two of STYLEABLE_45, at positions 1 and 2 there.
     */
    public static final int[] STYLEABLE_44 = { 0x010104b6, 0x01010570, 0x0101057f, 0x7f040285, 0x7f040376 };
    public static final int STYLEABLE_44_0_id = 0;
    public static final int STYLEABLE_44_1_id = 1;
    public static final int STYLEABLE_44_2_id = 2;
    public static final int STYLEABLE_44_3_id = 3;
    public static final int STYLEABLE_44_4_id = 4;
    /**
     * Three entries, all named; its first value also opens STYLEABLE_10, STYLEABLE_56,
     * STYLEABLE_57, STYLEABLE_70 and STYLEABLE_71.
     */
    public static final int[] STYLEABLE_45 = { 0x01010034, 0x0101057f, 0x7f040376 };
    public static final int STYLEABLE_45_0_id = 0;
    public static final int STYLEABLE_45_1_id = 1;
    public static final int STYLEABLE_45_2_id = 2;
    /**
     * Three entries, none named here.
     */
    public static final int[] STYLEABLE_46 = { 0x7f040064, 0x7f040101, 0x7f04030f };
    /**
     * Five entries, all named below.
     */
    public static final int[] STYLEABLE_47 = { 0x7f04038f, 0x7f040391, 0x7f040441, 0x7f040549, 0x7f0405f8 };
    public static final int STYLEABLE_47_0_id = 0;
    public static final int STYLEABLE_47_1_id = 1;
    public static final int STYLEABLE_47_2_id = 2;
    public static final int STYLEABLE_47_3_id = 3;
    public static final int STYLEABLE_47_4_id = 4;
    /**
     * Twelve entries in rows of eight and four; constants 0 to 11 cover them all.
     */
    public static final int[] STYLEABLE_48 = {
            0x01010155, 0x01010159, 0x010101a5, 0x7f04021f, 0x7f040220, 0x7f040221, 0x7f040222, 0x7f040223,
            0x7f040226, 0x7f040234, 0x7f0403ab, 0x7f0404d1
    };
    public static final int STYLEABLE_48_0_id = 0;
    public static final int STYLEABLE_48_1_id = 1;
    public static final int STYLEABLE_48_2_id = 2;
    public static final int STYLEABLE_48_3_id = 3;
    public static final int STYLEABLE_48_4_id = 4;
    public static final int STYLEABLE_48_5_id = 5;
    public static final int STYLEABLE_48_6_id = 6;
    public static final int STYLEABLE_48_7_id = 7;
    public static final int STYLEABLE_48_8_id = 8;
    public static final int STYLEABLE_48_9_id = 9;
    public static final int STYLEABLE_48_10_id = 10;
    public static final int STYLEABLE_48_11_id = 11;
    /**
     * Twenty-four entries in three rows of eight; constants 0 to 23 cover every position without a
     * gap.
     */
    public static final int[] STYLEABLE_49 = {
            0x7f040029, 0x7f040064, 0x7f0401f8, 0x7f0402b6, 0x7f0402b7, 0x7f0402bf, 0x7f0402ec, 0x7f0402ed,
            0x7f0402ef, 0x7f0402f2, 0x7f0402f4, 0x7f0402f5, 0x7f0402f9, 0x7f0402fa, 0x7f0402fb, 0x7f040307,
            0x7f040308, 0x7f040309, 0x7f04030a, 0x7f040314, 0x7f040315, 0x7f04031a, 0x7f0403f2, 0x7f0403f4
    };
    public static final int STYLEABLE_49_0_id = 0;
    public static final int STYLEABLE_49_1_id = 1;
    public static final int STYLEABLE_49_2_id = 2;
    public static final int STYLEABLE_49_3_id = 3;
    public static final int STYLEABLE_49_4_id = 4;
    public static final int STYLEABLE_49_5_id = 5;
    public static final int STYLEABLE_49_6_id = 6;
    public static final int STYLEABLE_49_7_id = 7;
    public static final int STYLEABLE_49_8_id = 8;
    public static final int STYLEABLE_49_9_id = 9;
    public static final int STYLEABLE_49_10_id = 10;
    public static final int STYLEABLE_49_11_id = 11;
    public static final int STYLEABLE_49_12_id = 12;
    public static final int STYLEABLE_49_13_id = 13;
    public static final int STYLEABLE_49_14_id = 14;
    public static final int STYLEABLE_49_15_id = 15;
    public static final int STYLEABLE_49_16_id = 16;
    public static final int STYLEABLE_49_17_id = 17;
    public static final int STYLEABLE_49_18_id = 18;
    public static final int STYLEABLE_49_19_id = 19;
    public static final int STYLEABLE_49_20_id = 20;
    public static final int STYLEABLE_49_21_id = 21;
    public static final int STYLEABLE_49_22_id = 22;
    public static final int STYLEABLE_49_23_id = 23;
    /**
     * Eighteen entries in three rows of six, positions 0 to 17, none named here.
     */
    public static final int[] STYLEABLE_50 = {
            0x7f04010d, 0x7f04017f, 0x7f04021e, 0x7f040225, 0x7f040227, 0x7f040228,
            0x7f04029e, 0x7f04029f, 0x7f0402f7, 0x7f040303, 0x7f0403f6, 0x7f04045b,
            0x7f040460, 0x7f040462, 0x7f0404c1, 0x7f0404d1, 0x7f0404dc, 0x7f040546
    };
    /**
     * Thirty-eight entries, positions 0 to 37, none named in this class.
     */
    public static final int[] STYLEABLE_51 = {
            0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f, 0x7f040092, 0x7f0401d5, 0x7f0401d6, 0x7f0401ec,
            0x7f0401f8, 0x7f04020b, 0x7f04029e, 0x7f0402ed, 0x7f0402f0, 0x7f0402f3, 0x7f0402f4, 0x7f0402f5,
            0x7f0402f6, 0x7f0402fb, 0x7f0402fc, 0x7f0402fd, 0x7f0402fe, 0x7f0402ff, 0x7f040300, 0x7f040301,
            0x7f040302, 0x7f040306, 0x7f040308, 0x7f04030a, 0x7f04030b, 0x7f0403f4, 0x7f0404d1, 0x7f0404dc,
            0x7f04052e, 0x7f040542, 0x7f040543, 0x7f040544, 0x7f040545, 0x7f040611
    };
    /**
     * Single entry; the same value sits at position 1 of STYLEABLE_14.
     */
    public static final int[] STYLEABLE_52 = { 0x7f0403ce };
    public static final int STYLEABLE_52_0_id = 0;
    /**
     * Two entries, none named here.
     */
    public static final int[] STYLEABLE_53 = { 0x7f040400, 0x7f040641 };
    public static final int[] STYLEABLE_54 = { 0x7f0402e5 };
    /**
     * One entry, and unlike STYLEABLE_54 just above, its position 0 gets a named constant.
     */
    public static final int[] STYLEABLE_55 = { 0x7f040086 };
    public static final int STYLEABLE_55_0_id = 0;
    /**
     * Seventeen entries in rows of six, six and five; none named here.
     */
    public static final int[] STYLEABLE_56 = {
            0x01010034, 0x0101011f, 0x0101014f, 0x01010150, 0x7f040064, 0x7f0401b6,
            0x7f0401b9, 0x7f0401f8, 0x7f040288, 0x7f0402aa, 0x7f040372, 0x7f040373,
            0x7f040441, 0x7f04053f, 0x7f040540, 0x7f0405be, 0x7f0405f6
    };
    /**
     * Twenty-nine entries, positions 0 to 28, none named here.
     */
    public static final int[] STYLEABLE_57 = {
            0x01010034, 0x010100da, 0x0101011f, 0x0101014f, 0x01010150, 0x01010220, 0x01010264, 0x7f04003f,
            0x7f040040, 0x7f040051, 0x7f040058, 0x7f040064, 0x7f040103, 0x7f04015b, 0x7f0401b8, 0x7f04028e,
            0x7f04029e, 0x7f0402aa, 0x7f0402ca, 0x7f04031f, 0x7f0404a0, 0x7f0404a1, 0x7f0404c2,
            0x7f0404c3, 0x7f0404c4, 0x7f040547, 0x7f040552, 0x7f04063d, 0x7f04064a
    };
    /**
     * Ten entries, all named by the constants 0 to 9 below.
     */
    public static final int[] STYLEABLE_58 = {
            0x7f04018d, 0x7f04018e, 0x7f04018f, 0x7f040190, 0x7f040191, 0x7f040193,
            0x7f040194, 0x7f040195, 0x7f040196, 0x7f040197
    };
    public static final int STYLEABLE_58_0_id = 0;
    public static final int STYLEABLE_58_1_id = 1;
    public static final int STYLEABLE_58_2_id = 2;
    public static final int STYLEABLE_58_3_id = 3;
    public static final int STYLEABLE_58_4_id = 4;
    public static final int STYLEABLE_58_5_id = 5;
    public static final int STYLEABLE_58_6_id = 6;
    public static final int STYLEABLE_58_7_id = 7;
    public static final int STYLEABLE_58_8_id = 8;
    public static final int STYLEABLE_58_9_id = 9;
    /**
     * Eleven entries, positions 0 to 10, none named here.
     */
    public static final int[] STYLEABLE_59 = {
            0x7f040180, 0x7f040181, 0x7f040182, 0x7f040183, 0x7f040184, 0x7f040185,
            0x7f040186, 0x7f0404d1, 0x7f0404dc, 0x7f04053f, 0x7f040540
    };
    /**
     * Eight entries; the constants that follow name only positions 2 to 6, so 0, 1 and 7 have no
     * name here. Its first three values also open STYLEABLE_8 in the same order, yet only
     * STYLEABLE_8 names positions 0 and 1.
     */
    public static final int[] STYLEABLE_60 = {
            0x0101011f, 0x01010120, 0x01010440, 0x7f040064, 0x7f040080, 0x7f04018c, 0x7f0404d1, 0x7f0404dc
    };
    public static final int STYLEABLE_60_2_id = 2;
    public static final int STYLEABLE_60_3_id = 3;
    public static final int STYLEABLE_60_4_id = 4;
    public static final int STYLEABLE_60_5_id = 5;
    public static final int STYLEABLE_60_6_id = 6;
    /**
     * Forty-one entries, positions 0 to 40, none named here.
     */
    public static final int[] STYLEABLE_61 = {
            0x0101000e, 0x01010024, 0x010100c4, 0x01010146, 0x010102de, 0x010102df, 0x7f0400ce, 0x7f04029c,
            0x7f04029d, 0x7f040312, 0x7f040316, 0x7f040401, 0x7f0405db, 0x7f0405dc, 0x7f0405dd, 0x7f0405e2,
            0x7f0405e3, 0x7f0405e4, 0x7f0405e8, 0x7f0405e9, 0x7f0405ea, 0x7f0405eb, 0x7f0405ec,
            0x7f0405f0, 0x7f0405f1, 0x7f0405f2, 0x7f0405f3, 0x7f040618, 0x7f040619, 0x7f04061a,
            0x7f04061c, 0x7f040620, 0x7f040621, 0x7f040622, 0x7f040623, 0x7f040624, 0x7f040625,
            0x7f040626, 0x7f040627, 0x7f040629, 0x7f04062b
    };
    /**
     * Three entries, none named here.
     */
    public static final int[] STYLEABLE_62 = { 0x7f04050a, 0x7f04050b, 0x7f04050c };
    /**
     * Ten entries, all named by the constants 0 to 9 below.
     */
    public static final int[] STYLEABLE_63 = {
            0x0101011f, 0x7f040027, 0x7f040044, 0x7f040061, 0x7f040064, 0x7f040065, 0x7f0401f8, 0x7f0403e8,
            0x7f0404d1, 0x7f0404dc
    };
    public static final int STYLEABLE_63_0_id = 0;
    public static final int STYLEABLE_63_1_id = 1;
    public static final int STYLEABLE_63_2_id = 2;
    public static final int STYLEABLE_63_3_id = 3;
    public static final int STYLEABLE_63_4_id = 4;
    public static final int STYLEABLE_63_5_id = 5;
    public static final int STYLEABLE_63_6_id = 6;
    public static final int STYLEABLE_63_7_id = 7;
    public static final int STYLEABLE_63_8_id = 8;
    public static final int STYLEABLE_63_9_id = 9;
    /**
     * Single entry, named by the constant below.
     */
    public static final int[] STYLEABLE_64 = { 0x7f04065a };
    public static final int STYLEABLE_64_0_id = 0;
    /**
     * Single entry with no named index here; its value 0x7f04063f also ends STYLEABLE_37 and
     * STYLEABLE_40.
     */
    public static final int[] STYLEABLE_65 = { 0x7f04063f };
    /**
     * Three entries, none named here.
     */
    public static final int[] STYLEABLE_66 = { 0x01010002, 0x010100f2, 0x0101014f };
    /**
     * Twenty-seven entries, positions 0 to 26, none named here.
     */
    public static final int[] STYLEABLE_67 = {
            0x7f040560, 0x7f040561, 0x7f040562, 0x7f040563, 0x7f040564, 0x7f040565, 0x7f040566, 0x7f040567,
            0x7f040568, 0x7f040569, 0x7f04056a, 0x7f04056b, 0x7f04056c, 0x7f04056d, 0x7f04056e, 0x7f04056f,
            0x7f040570, 0x7f040571, 0x7f040572, 0x7f040573, 0x7f040574, 0x7f040575, 0x7f040577, 0x7f040578,
            0x7f04057a, 0x7f04057b, 0x7f04057c
    };
    /**
     * Single entry, named by the constant below.
     */
    public static final int[] STYLEABLE_68 = { 0x7f0405c6 };
    public static final int STYLEABLE_68_0_id = 0;
    /**
     * Seventy-five entries: ten rows of seven and a final row of five, positions 0 to 74. Named
     * constants cover 0 to 62 and 65 to 74, leaving 63, holding 0x7f0404d1, and 64, holding
     * 0x7f0404dc, without names.
     */
    public static final int[] STYLEABLE_69 = {
            0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x01010157, 0x0101015a,
            0x7f04009a, 0x7f04009b, 0x7f04009c, 0x7f04009d, 0x7f04009e, 0x7f04009f, 0x7f0400a0,
            0x7f0400a1, 0x7f0400a2, 0x7f0400a3, 0x7f0400a4, 0x7f040198, 0x7f040199, 0x7f04019a,
            0x7f04019b, 0x7f04019c, 0x7f04019d, 0x7f0401a1, 0x7f0401a2, 0x7f040203, 0x7f040204,
            0x7f040205, 0x7f040206, 0x7f040207, 0x7f040208, 0x7f040209, 0x7f04020a, 0x7f040213,
            0x7f040214, 0x7f040215, 0x7f040216, 0x7f040217, 0x7f040218, 0x7f04021a, 0x7f04021b,
            0x7f040224, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402ad, 0x7f0402ae,
            0x7f0402af, 0x7f0402b1, 0x7f0402b2, 0x7f040467, 0x7f040468, 0x7f040469, 0x7f04046a,
            0x7f04046b, 0x7f040476, 0x7f040477, 0x7f040478, 0x7f040494, 0x7f040495, 0x7f040496,
            0x7f0404d1, 0x7f0404dc, 0x7f040527, 0x7f040528, 0x7f040529, 0x7f04052a, 0x7f04052b,
            0x7f04052c, 0x7f04052d, 0x7f04054f, 0x7f040550, 0x7f040551
    };
    public static final int STYLEABLE_69_0_id = 0;
    public static final int STYLEABLE_69_1_id = 1;
    public static final int STYLEABLE_69_2_id = 2;
    public static final int STYLEABLE_69_3_id = 3;
    public static final int STYLEABLE_69_4_id = 4;
    public static final int STYLEABLE_69_5_id = 5;
    public static final int STYLEABLE_69_6_id = 6;
    public static final int STYLEABLE_69_7_id = 7;
    public static final int STYLEABLE_69_8_id = 8;
    public static final int STYLEABLE_69_9_id = 9;
    public static final int STYLEABLE_69_10_id = 10;
    public static final int STYLEABLE_69_11_id = 11;
    public static final int STYLEABLE_69_12_id = 12;
    public static final int STYLEABLE_69_13_id = 13;
    public static final int STYLEABLE_69_14_id = 14;
    public static final int STYLEABLE_69_15_id = 15;
    public static final int STYLEABLE_69_16_id = 16;
    public static final int STYLEABLE_69_17_id = 17;
    public static final int STYLEABLE_69_18_id = 18;
    public static final int STYLEABLE_69_19_id = 19;
    public static final int STYLEABLE_69_20_id = 20;
    public static final int STYLEABLE_69_21_id = 21;
    public static final int STYLEABLE_69_22_id = 22;
    public static final int STYLEABLE_69_23_id = 23;
    public static final int STYLEABLE_69_24_id = 24;
    public static final int STYLEABLE_69_25_id = 25;
    public static final int STYLEABLE_69_26_id = 26;
    public static final int STYLEABLE_69_27_id = 27;
    public static final int STYLEABLE_69_28_id = 28;
    public static final int STYLEABLE_69_29_id = 29;
    public static final int STYLEABLE_69_30_id = 30;
    public static final int STYLEABLE_69_31_id = 31;
    public static final int STYLEABLE_69_32_id = 32;
    public static final int STYLEABLE_69_33_id = 33;
    public static final int STYLEABLE_69_34_id = 34;
    public static final int STYLEABLE_69_35_id = 35;
    public static final int STYLEABLE_69_36_id = 36;
    public static final int STYLEABLE_69_37_id = 37;
    public static final int STYLEABLE_69_38_id = 38;
    public static final int STYLEABLE_69_39_id = 39;
    public static final int STYLEABLE_69_40_id = 40;
    public static final int STYLEABLE_69_41_id = 41;
    public static final int STYLEABLE_69_42_id = 42;
    public static final int STYLEABLE_69_43_id = 43;
    public static final int STYLEABLE_69_44_id = 44;
    public static final int STYLEABLE_69_45_id = 45;
    public static final int STYLEABLE_69_46_id = 46;
    public static final int STYLEABLE_69_47_id = 47;
    public static final int STYLEABLE_69_48_id = 48;
    public static final int STYLEABLE_69_49_id = 49;
    public static final int STYLEABLE_69_50_id = 50;
    public static final int STYLEABLE_69_51_id = 51;
    public static final int STYLEABLE_69_52_id = 52;
    public static final int STYLEABLE_69_53_id = 53;
    public static final int STYLEABLE_69_54_id = 54;
    public static final int STYLEABLE_69_55_id = 55;
    public static final int STYLEABLE_69_56_id = 56;
    public static final int STYLEABLE_69_57_id = 57;
    public static final int STYLEABLE_69_58_id = 58;
    public static final int STYLEABLE_69_59_id = 59;
    public static final int STYLEABLE_69_60_id = 60;
    public static final int STYLEABLE_69_61_id = 61;
    public static final int STYLEABLE_69_62_id = 62;
    /**
     * Numbering jumps from 62 to 65 here; 74 names the last entry, 0x7f040551.
     */
    public static final int STYLEABLE_69_65_id = 65;
    public static final int STYLEABLE_69_66_id = 66;
    public static final int STYLEABLE_69_67_id = 67;
    public static final int STYLEABLE_69_68_id = 68;
    public static final int STYLEABLE_69_69_id = 69;
    public static final int STYLEABLE_69_70_id = 70;
    public static final int STYLEABLE_69_71_id = 71;
    public static final int STYLEABLE_69_72_id = 72;
    public static final int STYLEABLE_69_73_id = 73;
    public static final int STYLEABLE_69_74_id = 74;
    /**
     * Three entries, positions 0 to 2, all named below.
     */
    public static final int[] STYLEABLE_70 = { 0x01010034, 0x7f04020c, 0x7f04020d };
    public static final int STYLEABLE_70_0_id = 0;
    public static final int STYLEABLE_70_1_id = 1;
    public static final int STYLEABLE_70_2_id = 2;
    /**
     * Nine entries, positions 0 to 8, none named here; it is the last table in the class.
     */
    public static final int[] STYLEABLE_71 = {
            0x01010034, 0x01010098, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140, 0x0101014f, 0x7f040064, 0x7f0404f1
    };
}
