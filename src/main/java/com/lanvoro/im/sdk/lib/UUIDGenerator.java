/*
 * Static access to two values: the device library's UUID and a stored preference string looked up
 * by key.
 */
package com.lanvoro.im.sdk.lib;

import android.content.Context;

import com.lanvoro.im.sdk.lib.utils.SharedPreferencesUtil;
import com.norvivia.android.utils.DeviceUuidUtils;

public class UUIDGenerator {

	/**
	 * The device id the device library keeps.
	 */
	public static String getUUID(Context context) {
		return DeviceUuidUtils.getPhoneUuid(context);
	}

	/**
	 * Returns defValue when the key is not stored.
	 */
	public static String getString(Context context, String key, String defValue) {
		return SharedPreferencesUtil.getPreferences(context).getString(key, defValue);
	}
}
