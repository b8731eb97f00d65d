/*
 * Static, mutable app id and key; InitThread signs its requests with appKey.
 */
package com.norvivia.android.utils;

public final class AppConfig {
    public static String appId;
    public static String appKey;
}
