/*
 * Encrypts strings with AES in ECB mode under the key from KeyStore and returns the ciphertext as
 * Base64 text, and reverses both steps. encrypt runs the cipher and then the shared Base64Encoder,
 * sizing the output buffer itself. decrypt sizes a buffer from the Base64 text, decodes it with
 * the shared Base64Decoder, then passes the bytes to the private byte-array decrypt. Both
 * directions read the key on every call.
 */
package com.norvivia.android.crypto;

import android.os.Build;

import com.norvivia.android.data.KeyStore;
import com.norvivia.android.utils.base64.Base64Decoder;
import com.norvivia.android.utils.base64.Base64Encoder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesBase64Codec {
    public static String encrypt(String original) throws Exception {
        byte[] data = original.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(KeyStore.getKey().getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        data = cipher.doFinal(data);

        Base64Encoder encoder = Base64Encoder.instance;
        int len = data.length;
        int outLen;
        // With padding, the length is rounded up to whole 4-char groups: 16 bytes give (16+2)/3*4
        // = 24. Without padding, a leftover of 1 or 2 bytes adds that count plus one: 16 bytes
        // leave remainder 1, so 2 + 5*4 = 22.
        if (encoder.doPadding) {
            len += 2;
            outLen = len / 3 * 4;
        } else {
            int remainder = len % 3;
            outLen = (remainder == 0 ? 0 : remainder + 1) + len / 3 * 4;
        }
        // With line wrapping on, one newline sequence is added for each full line before the last,
        // so output that fits on one line gets none.
        byte[] encoded = new byte[encoder.lineMax > 0
                ? outLen + (outLen - 1) / encoder.lineMax * encoder.newline.length
                : outLen];
        int written = encoder.encode(data, data.length, encoded);
        if (written != encoded.length) {
            encoded = Arrays.copyOf(encoded, written);
        }
        // high byte 0: every encoded byte becomes one char
        return new String(encoded, 0, 0, encoded.length);
    }

    public static String decrypt(String cipherText) throws Exception {
        Base64Decoder decoder = Base64Decoder.instance;
        byte[] decoded;
        // Below API 19 nothing is decoded, and the method returns an empty string.
        if (Build.VERSION.SDK_INT >= 19) {
            byte[] srcBytes = cipherText.getBytes(StandardCharsets.ISO_8859_1);
            int len = srcBytes.length;
            int size = len + 0;
            int paddings = 0;
            int[] base64 = decoder.urlSafe ? Base64Decoder.urlSafeTable : Base64Decoder.standardTable;

            int dstLen;
            if (size == 0) {
                dstLen = 0;
            } else if (size < 2) {
                if (decoder.strict && base64[0] == -1) {
                    dstLen = 0;
                } else {
                    throw new IllegalArgumentException("Input byte[] should at least have 2 bytes for base64 bytes");
                }
            } else {
                // Strict mode stops counting at the first '=' (byte 61), dropping it and
                // everything after it, and also leaves out bytes that aren't in the table. 'QUI='
                // gives size 3, so paddings becomes 1 and dstLen is (3+3)/4*3 - 1 = 2.
                if (decoder.strict) {
                    int skipped = 0;

                    for (int pos = 0; pos < len; ++pos) {
                        int ch = srcBytes[pos] & 255;
                        if (ch == 61) {
                            size -= len - pos;
                            break;
                        }

                        if (base64[ch] == -1) {
                            ++skipped;
                        }
                    }

                    size -= skipped;
                } else if (srcBytes[len - 1] == 61) {
                    paddings = srcBytes[len - 2] == 61 ? 2 : 1;
                }

                // Text with no '=' whose length isn't a multiple of 4 still loses the bytes a
                // partial group can't fill: 6 chars give paddings 2 and (6+3)/4*3 - 2 = 4.
                if (paddings == 0 && (size & 3) != 0) {
                    paddings = 4 - (size & 3);
                }

                dstLen = (size + 3) / 4 * 3 - paddings;
            }

            decoded = new byte[dstLen];
            int written = decoder.decode(srcBytes, 0, srcBytes.length, decoded);
            if (written != decoded.length) {
                decoded = Arrays.copyOf(decoded, written);
            }
        } else {
            decoded = null;
        }

        return decoded != null ? new String(decrypt(decoded)) : "";
    }

    /**
     * Cipher.init throws unless the key is 16, 24 or 32 bytes long, and doFinal throws on bad
     * padding, as a wrong key gives. Both errors reach the caller of the public decrypt.
     */
    private static byte[] decrypt(byte[] cipherText) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(KeyStore.getKey().getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return cipher.doFinal(cipherText);
    }
}
