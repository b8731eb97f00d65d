/*
 * Builds the SDK's two JSON payloads from plain data holders. creatSDKInfoJson serializes an
 * SdkConfig, such as the one ConfigUtil.Init fills. getVoiceInfo gathers user, app and device
 * identifiers into an ImInfo, and that ImInfo is the input creatVoiceInfoJson serializes. Both
 * serializers swallow JSONException and return an empty string instead.
 */
package com.lanvoro.im.sdk.lib.utils;

import android.content.Context;

import com.lanvoro.im.sdk.lib.UUIDGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     *SDK初始化
     */
    public static String creatSDKInfoJson(SdkConfig sdkConfig){
        JSONObject jsonObject = new JSONObject();
        // Stays empty if any put throws, so callers get "" rather than partial JSON or an
        // exception.
        String sdkJson="";
        try {
            jsonObject.put("appId", sdkConfig.getAppId());
            jsonObject.put("sdkId", sdkConfig.getSdkId());
            jsonObject.put("osType",sdkConfig.getOsType());
            jsonObject.put("sdkVer", sdkConfig.getSdkVer());
            jsonObject.put("sdkEngine", sdkConfig.getSdkEngine());
            jsonObject.put("appVer", sdkConfig.getAppVer());
            jsonObject.put("packageName",sdkConfig.getPackageName());
            jsonObject.put("osVer", sdkConfig.getOsVer());
            jsonObject.put("uuid",sdkConfig.getUuid());
            sdkJson = jsonObject.toString();
        } catch (JSONException e) {

        }
        return sdkJson;
    }
    /**
     * 语音缓存存储
     */
    public static String creatVoiceInfoJson(ImInfo info){
        JSONObject jsonObject = new JSONObject();
        String voiceInfoJson="";
        try {
            jsonObject.put("userId", info.getUserId());
            jsonObject.put("appId", info.getAppId());
            jsonObject.put("sdkId", info.getSdkId());
            jsonObject.put("sdkVersion", info.getSdkVersion());
            jsonObject.put("osVer",info.getOsVer());
            jsonObject.put("osCode", info.getOsCode());
            jsonObject.put("factory",info.getFactory());
            jsonObject.put("brand", info.getBrand());
            jsonObject.put("model", info.getModel());
            jsonObject.put("androidId", info.getAndroidId());
            jsonObject.put("deviceName", info.getDeviceName());
            jsonObject.put("imei1", info.getImei1());
            jsonObject.put("imei2", info.getImei2());
            // The JSON key is spelled oaId while the getter is getOaid, so readers of this payload
            // must use oaId.
            jsonObject.put("oaId", info.getOaid());
            jsonObject.put("uuid",info.getUuid());
            jsonObject.put("osType",1);
            voiceInfoJson=jsonObject.toString();
        } catch (JSONException e) {

        }
        return voiceInfoJson;
    }
    /**
     *语音设备信息
     */
    public static ImInfo getVoiceInfo(Context context,String userId,String appId){
        ImInfo  imInfo = new ImInfo();
        imInfo.setUserId(userId);
        imInfo.setAppId(appId);
        imInfo.setSdkId(SdkConst.SdkId);
        // sdkVer 501 becomes the string "501", while the SDK id is already the string "10000".
        imInfo.setSdkVersion(String.valueOf(SdkConst.sdkVer));
        imInfo.setOsVer(DeviceUtil.getSystemVersion());
        imInfo.setOsCode(String.valueOf(DeviceUtil.getSystemSDK_INT()));
        imInfo.setFactory(DeviceUtil.getManufacture());
        imInfo.setModel(DeviceUtil.getModel());
        imInfo.setBrand(DeviceUtil.getBrand());
        imInfo.setAndroidId(DeviceUtil.getAndroidId(context));
        imInfo.setDeviceName(DeviceUtil.getDeviceName());
        // Indexes 0 and 1 select the values stored under imei1 and imei2.
        imInfo.setImei1(DeviceUtil.getDeviceId(context,0));
        imInfo.setImei2(DeviceUtil.getDeviceId(context,1));
        // The OAID is read from the value UUIDGenerator holds under key "oAid", with "" passed as
        // the default.
        imInfo.setOaid(UUIDGenerator.getString(context,"oAid",""));
        imInfo.setUuid(UUIDGenerator.getUUID(context));
        return imInfo;
    }

}
