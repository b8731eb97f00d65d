/*
 * Holds the SDK description as a bean with a getter and setter for each field: eight string fields
 * covering app, package, OS, engine, device and version details, and one integer SDK version.
 * Every field is private and mutable, so the values a caller sees are those of the last setter
 * call.
 */
package com.lanvoro.im.sdk.lib.utils;

public class SdkConfig {
    private String appId;
    private String packageName;
    private String osType;
    private String sdkEngine;
    private String uuid;
    private String sdkId;
    private String appVer;
    private String osVer;
    /**
     * Unlike the string fields, which stay null until set, this int reads as 0 when never set.
     */
    private int sdkVer;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getSdkEngine() {
        return sdkEngine;
    }

    public void setSdkEngine(String sdkEngine) {
        this.sdkEngine = sdkEngine;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public int getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(int sdkVer) {
        this.sdkVer = sdkVer;
    }
}
