package com.norvivia.android.utils.base64;

import java.util.Arrays;

/**
 * Base64 decoding with the standard alphabet. Decoding stops at the first '='; a byte outside
 * the alphabet is skipped when strict, and rejected otherwise.
 */
public final class Base64Decoder {
    public static final int[] standardTable = table("+/");
    public static final int[] urlSafeTable = table("-_");

    public static final Base64Decoder instance = new Base64Decoder();

    public final boolean urlSafe = false;
    public final boolean strict = false;

    private static int[] table(String lastTwo) {
        int[] table = new int[256];
        Arrays.fill(table, -1);
        String alphabet = Base64Encoder.ALPHABET + lastTwo;
        for (int i = 0; i < alphabet.length(); i++) {
            table[alphabet.charAt(i)] = i;
        }
        return table;
    }

    /**
     * Decodes src from sp up to sl into dst and returns the number of bytes written.
     */
    public int decode(byte[] src, int sp, int sl, byte[] dst) {
        int[] base64 = urlSafe ? urlSafeTable : standardTable;
        int dp = 0;
        int bits = 0;
        int count = 0;
        for (; sp < sl; sp++) {
            int ch = src[sp] & 0xff;
            if (ch == '=') {
                break;
            }
            if (base64[ch] == -1) {
                if (strict) {
                    continue;
                }
                throw new IllegalArgumentException("Illegal base64 character " + Integer.toHexString(ch));
            }
            bits = (bits << 6 | base64[ch]) & 0xfff;
            count += 6;
            if (count >= 8) {
                count -= 8;
                dst[dp++] = (byte) (bits >> count);
            }
        }
        return dp;
    }
}
