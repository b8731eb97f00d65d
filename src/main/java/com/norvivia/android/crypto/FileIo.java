/*
 * Writes a byte array to a path and reads a whole file back as bytes. Each method closes what it
 * opened and returns null on failure instead of throwing.
 */
package com.norvivia.android.crypto;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FileIo {
    public static File writeFile(byte[] buffer, String path) {
        BufferedOutputStream buffOut = null;
        FileOutputStream out = null;
        File file = null;

        try {
            file = new File(path);
            // A bare file name has no parent, so getParentFile returns null and the resulting
            // NullPointerException is caught, which makes the method return null.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            // FileOutputStream truncates an existing file, so its old content is replaced, not
            // appended to.
            out = new FileOutputStream(file);
            buffOut = new BufferedOutputStream(out);
            buffOut.write(buffer);
            buffOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one partway through the write, gives null, even if the file
            // already exists on disk.
            file = null;
        } finally {
            if (buffOut != null) {
                try {
                    buffOut.close();
                } catch (IOException ignored) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }

        }

        return file;
    }

    public static byte[] readFile(String file) {
        byte[] result = null;
        FileChannel bc = null;

        try {
            bc = (new RandomAccessFile(file, "r")).getChannel();
            // The whole file is mapped read-only and loaded. An empty file yields a zero-length
            // array, not null.
            MappedByteBuffer byteBuffer = bc.map(FileChannel.MapMode.READ_ONLY, 0L, bc.size()).load();
            result = new byte[(int)bc.size()];
            if (byteBuffer.remaining() > 0) {
                byteBuffer.get(result, 0, byteBuffer.remaining());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bc != null) {
                try {
                    bc.close();
                } catch (IOException ignored) {
                }
            }

        }

        return result;
    }
}
