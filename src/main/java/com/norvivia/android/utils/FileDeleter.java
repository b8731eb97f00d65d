/*
 * Deletes either the whole contents of a directory or a single named file or directory.
 */
package com.norvivia.android.utils;

import java.io.File;

public final class FileDeleter {
    /**
     * Empties path depth-first, deleting each child after its own contents; path itself is kept.
     * For a plain file, listFiles returns null, so the recursive call does nothing.
     */
    public static void deleteRecursively(File path) {
        File[] files = path.listFiles();
        if (files != null) {
            for(int i = 0; i < files.length; ++i) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                    try {
                        files[i].delete();
                    } catch (Exception ignored) {
                    }
                } else if (files[i].exists()) {
                    deleteRecursively(files[i]);
                    try {
                        files[i].delete();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

    }

    public static boolean deleteFile(String fileName) {
        File deleteFile = new File(fileName);
        // Returns false when nothing exists at the name. File.delete also returns false for a
        // directory that isn't empty.
        return (!deleteFile.exists() || !deleteFile.isFile()) && (!deleteFile.exists() || !deleteFile.isDirectory()) ? false : deleteFile.delete();
    }
}
