package com.norvivia.android.data;

/**
 * The session key a checked licence answer hands out; null until one is saved.
 */
public final class KeyStore {
    private static String key;

    public static String getKey() {
        return key;
    }

    public static void saveKey(String newKey) {
        key = newKey;
    }
}
