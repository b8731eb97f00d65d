/*
 * Reads and writes boolean flags in one private preferences file named "GtImSdk", which the
 * Context supplies.
 */
package com.lanvoro.im.sdk.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one preferences file.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "GtImSdk";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        // commit() writes synchronously, so the flag is stored once this returns; its boolean
        // result is not passed on.
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }
}
