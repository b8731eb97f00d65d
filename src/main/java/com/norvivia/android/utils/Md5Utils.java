/*
 * Produces lowercase hex MD5 digests of a string, of the app's first signing certificate and of a
 * file on disk. Three separate routines turn bytes into hex, and each pads values below 16 with a
 * leading zero, so a successful digest is always 32 characters. On failure the signature hash is
 * an empty string, and the string and file hashes are null.
 */
package com.norvivia.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    public static String getSignatureMd5(Context context) {
        String signatureMd5 = "";

        try {
            // Only the first signature is hashed. An unknown package name gives an empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[][] res = new byte[info.signatures.length][];

            for(int i = 0; i < info.signatures.length; ++i) {
                res[i] = info.signatures[i].toByteArray();
            }

            signatureMd5 = md5Hex(res[0]);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return signatureMd5;
    }

    public static String md5(String string) {
        // Null and empty input both return null instead of a digest.
        if (string != null && string.length() != 0) {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("MD5");
                byte[] bs = string.getBytes();
                md.update(bs);
                bs = md.digest();
                StringBuffer sb = new StringBuffer("");

                for(int i = 0; i < bs.length; ++i) {
                    // Java bytes are signed, so 256 is added to negative values: byte -1 becomes
                    // 255 and prints as ff, while 10 gets a leading 0 and prints as 0a.
                    int b = bs[i];
                    if (b < 0) {
                        b += 256;
                    }

                    if (b < 16) {
                        sb.append("0");
                    }

                    sb.append(Integer.toHexString(b));
                }

                string = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                string = null;
            }

            return string;
        } else {
            return null;
        }
    }

    private static String md5Hex(byte[] source){
        byte[]bytes = source;
        StringBuffer buffer = new StringBuffer();
        try{
            MessageDigest md5=MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            byte[]result = md5.digest();
            for(int i=0;i<result.length;i++){
                int val = result[i] & 0xff;
                if(Integer.toHexString(val).length()==1){
                    buffer.append("0").append(Integer.toHexString(val));
                }
                else{
                    buffer.append(Integer.toHexString(val));
                }
            }
        }catch(NoSuchAlgorithmException e){
        }
        return buffer.toString();
    }

    public static String fileMd5(String filePath) {
        InputStream fis = null;

        String hex;
        try {
            fis = new FileInputStream(filePath);
            // The file is hashed in 1 KB chunks, so it is never held in memory all at once. read
            // returns -1 at the end of the file, which ends the loop.
            byte[] buffer = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            int numRead = 0;
            while (numRead != -1) {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    md5.update(buffer, 0, numRead);
                }
            }

            hex = toHex(md5.digest());
        } catch (Exception e) {
            String none = null;
            return none;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }

        }

        return hex;
    }

    private static String toHex(byte[] md5Bytes) {
        String str = "";

        for(int i = 0; i < md5Bytes.length; ++i) {
            // Adding 256 forces three hex digits, and substring(1) drops the leading 1: byte 0x0A
            // gives 266, then "10a", then "0a".
            str = str + Integer.toString(256 + (md5Bytes[i] & 255), 16).substring(1);
        }

        str = str.toLowerCase();
        return str;
    }
}
