/*
 * Plain holder of app identity, build, device and network fields; every field is public, mutable
 * and null until set.
 */
package com.norvivia.android.data;

public class RequestInfo {
    public String appId;
    public String appKey;
    public String sdkVersion;
    public String model;
    public String manufacturer;
    public String osVersion;
    public String appVersion;
    public String packageName;
    public String signatureMd5;
    public String apkMd5;
    public String networkType;
    public String uuid;
}
