/*
 * Turns the app info, device, auth request and request info records into JSON text, with field
 * names taken from JsonKeys. Each public encoder fills one JSONObject and returns its string, or
 * an empty string if a JSONException is thrown. The app info and request info payloads also carry
 * clientType fixed at 1. encodeAppInfo nests the device record built by encodeDeviceItem.
 */
package com.norvivia.android.utils;

import com.norvivia.android.data.AppInfoRecord;
import com.norvivia.android.data.AuthRequest;
import com.norvivia.android.data.DeviceItem;
import com.norvivia.android.data.RequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonEncoder {
    public static String encodeAppInfo(AppInfoRecord appInfo) {
        // In org.json, put with a null value removes the key, so null record fields are left out
        // of the output instead of being written as null.
        JSONObject jo = new JSONObject();
        String result = "";

        try {
            jo.put(JsonKeys.appId(), appInfo.appId);
            jo.put(JsonKeys.appKey(), appInfo.appKey);
            jo.put(JsonKeys.sdkVersion(), appInfo.sdkVersion);
            jo.put(JsonKeys.packageName(), appInfo.packageName);
            jo.put(JsonKeys.appVersion(), appInfo.appVersion);
            jo.put(JsonKeys.appName(), appInfo.appName);
            jo.put(JsonKeys.signatureMd5(), appInfo.signatureMd5);
            jo.put(JsonKeys.apkMd5(), appInfo.apkMd5);
            jo.put(JsonKeys.osVersion(), appInfo.osVersion);
            jo.put(JsonKeys.model(), appInfo.model);
            jo.put(JsonKeys.extraInfo(), appInfo.extraInfo);
            jo.put(JsonKeys.uuid(), appInfo.uuid);
            jo.put(JsonKeys.clientType(), 1);
            // With no device record the key is absent. If encodeDeviceItem returned null, that put
            // also leaves the key absent.
            if (appInfo.device != null) {
                jo.put(JsonKeys.device(), encodeDeviceItem(appInfo.device));
            }

            result = jo.toString();
        } catch (JSONException ignored) {
        }

        return result;
    }

    /**
     * Returns null, not a partly filled object, when any put throws, so a failed device record
     * drops out of the app info JSON.
     */
    private static JSONObject encodeDeviceItem(DeviceItem item) {
        JSONObject jo = new JSONObject();

        try {
            jo.put(JsonKeys.deviceId(), item.deviceId);
            jo.put(JsonKeys.macAddress(), item.macAddress);
            jo.put(JsonKeys.subscriberId(), item.subscriberId);
            jo.put(JsonKeys.brand(), item.brand);
            jo.put(JsonKeys.product(), item.product);
            jo.put(JsonKeys.board(), item.board);
            jo.put(JsonKeys.manufacturer(), item.manufacturer);
            jo.put(JsonKeys.serial(), item.serial);
        } catch (JSONException e) {
            jo = null;
        }

        return jo;
    }

    /**
     * Sends only the five auth fields; any that are null are left out of the text.
     */
    public static String encodeAuthRequest(AuthRequest request) {
        JSONObject jo = new JSONObject();
        String result = "";

        try {
            jo.put(JsonKeys.uuid(), request.uuid);
            jo.put(JsonKeys.nonce(), request.nonce);
            jo.put(JsonKeys.payload(), request.payload);
            jo.put(JsonKeys.signature(), request.signature);
            jo.put(JsonKeys.sdkVersion(), request.sdkVersion);
            result = jo.toString();
        } catch (JSONException ignored) {
        }

        return result;
    }

    /**
     * Uses the same keys as encodeAppInfo, without name, extra info and device, and adds
     * manufacturer and network type.
     */
    public static String encodeRequestInfo(RequestInfo info) {
        JSONObject jo = new JSONObject();
        String result = "";

        try {
            jo.put(JsonKeys.appId(), info.appId);
            jo.put(JsonKeys.appKey(), info.appKey);
            jo.put(JsonKeys.sdkVersion(), info.sdkVersion);
            jo.put(JsonKeys.packageName(), info.packageName);
            jo.put(JsonKeys.appVersion(), info.appVersion);
            jo.put(JsonKeys.signatureMd5(), info.signatureMd5);
            jo.put(JsonKeys.apkMd5(), info.apkMd5);
            jo.put(JsonKeys.model(), info.model);
            jo.put(JsonKeys.manufacturer(), info.manufacturer);
            jo.put(JsonKeys.osVersion(), info.osVersion);
            jo.put(JsonKeys.networkType(), info.networkType);
            jo.put(JsonKeys.uuid(), info.uuid);
            jo.put(JsonKeys.clientType(), 1);
            result = jo.toString();
        } catch (JSONException ignored) {
        }

        return result;
    }
}
