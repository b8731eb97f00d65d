/*
 * Plain holder of app, build and device fields with one nested DeviceItem; every field is public
 * and starts as null.
 */
package com.norvivia.android.data;

public class AppInfoRecord {
    public String appId;
    public String appKey;
    public String sdkVersion;
    public String packageName;
    public String appVersion;
    public String appName;
    public String signatureMd5;
    public String apkMd5;
    public String osVersion;
    public String model;
    public String extraInfo;
    public String uuid;
    public DeviceItem device;
}
