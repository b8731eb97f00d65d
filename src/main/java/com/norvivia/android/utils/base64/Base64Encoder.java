package com.norvivia.android.utils.base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 with the standard alphabet, padding and no line breaks.
 */
public final class Base64Encoder {
    static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final byte[] STANDARD = (ALPHABET + "+/").getBytes(StandardCharsets.US_ASCII);

    public static final Base64Encoder instance = new Base64Encoder();

    public final boolean doPadding = true;
    public final int lineMax = -1;
    public final byte[] newline = {'\r', '\n'};

    /**
     * Encodes the first len bytes of src into dst and returns the number of bytes written.
     */
    public int encode(byte[] src, int len, byte[] dst) {
        int dp = 0;
        for (int sp = 0; sp < len; sp += 3) {
            int rest = Math.min(3, len - sp);
            int bits = (src[sp] & 0xff) << 16;
            if (rest > 1) {
                bits |= (src[sp + 1] & 0xff) << 8;
            }
            if (rest > 2) {
                bits |= src[sp + 2] & 0xff;
            }
            for (int i = 0; i < 4; i++) {
                if (i <= rest) {
                    dst[dp++] = STANDARD[bits >>> (18 - 6 * i) & 0x3f];
                } else if (doPadding) {
                    dst[dp++] = '=';
                }
            }
        }
        return dp;
    }
}
