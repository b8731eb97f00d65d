/*
 * Init gathers the SDK identity into an SdkConfig from the context's package name, the caller's
 * appId, SdkConst values, device data and a UUID, then JsonUtil.creatSDKInfoJson serializes it.
 */
package com.lanvoro.im.sdk.lib.utils;

import android.content.Context;

import com.lanvoro.im.sdk.lib.UUIDGenerator;

public class ConfigUtil {

    public static ConfigUtil configUtil;

    public static ConfigUtil getInstance() {
        if (configUtil == null) {
            configUtil = new ConfigUtil();
        }
        return configUtil;

    }

    public String Init(Context context, String appId) {
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setAppId(appId);
        sdkConfig.setPackageName(context.getPackageName());
        // osType goes in as the string "1", whereas creatVoiceInfoJson writes it as the number 1.
        sdkConfig.setOsType("1");
        sdkConfig.setSdkEngine(SdkConst.sdkEngine);
        sdkConfig.setUuid(UUIDGenerator.getUUID(context));
        sdkConfig.setSdkId(SdkConst.SdkId);
        sdkConfig.setAppVer(DeviceUtil.getAppVersion(context));
        sdkConfig.setOsVer(DeviceUtil.getSystemVersion());
        sdkConfig.setSdkVer(SdkConst.sdkVer);

        return JsonUtil.creatSDKInfoJson(sdkConfig);
    }


}
