/*
 * Static read-outs of device and app facts: Build fields, the Android ID from secure settings, and
 * the device library's version name and device id. Init has to be called with the app id and SDK
 * key before the library is started.
 */
package com.lanvoro.im.sdk.lib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.norvivia.android.utils.DeviceInfo;
import com.norvivia.android.utils.Init;

public class DeviceUtil {

    /**
     * Starts the device library with the app id and the SDK key.
     */
    public static void Init(Context context, String appId, String sdkKey) {
        Init.Init(context, appId, sdkKey);
    }

    public static String getAppVersion(Context context) {
        return DeviceInfo.getVersionName(context);
    }

    /**
     * slot is passed to the device library unchanged.
     */
    public static String getDeviceId(Context context, int slot) {
        return DeviceInfo.readDeviceId(context, slot);
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The API level as a number, whereas getSystemVersion returns the release text.
     */
    public static int getSystemSDK_INT() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
