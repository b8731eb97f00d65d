/*
 * Supplies the JSON key names through methods that each return a fixed string. Apart from salt,
 * each method returns a literal spelled the same as its own name, so the wire names and the Java
 * names stay the same. The groups of keys match the fields of AppInfoRecord, DeviceItem,
 * AuthRequest and AuthResult, plus the answer's code and signing keys.
 */
package com.norvivia.android.utils;

/**
 * The JSON key names of the licence protocol, and the salt its answer check mixes in.
 */
public final class JsonKeys {
    /**
     * A fixed literal rather than a key name; unlike the others, its value does not match its
     * method name.
     */
    public static String salt() { return "nv-auth-salt-01"; }

    /**
     * App and build keys, in the order of AppInfoRecord's fields; clientType has no matching field
     * there.
     */
    public static String appId() { return "appId"; }
    public static String appKey() { return "appKey"; }
    public static String sdkVersion() { return "sdkVersion"; }
    public static String packageName() { return "packageName"; }
    public static String appVersion() { return "appVersion"; }
    public static String appName() { return "appName"; }
    public static String signatureMd5() { return "signatureMd5"; }
    public static String apkMd5() { return "apkMd5"; }
    public static String osVersion() { return "osVersion"; }
    public static String model() { return "model"; }
    public static String extraInfo() { return "extraInfo"; }
    public static String uuid() { return "uuid"; }
    public static String clientType() { return "clientType"; }
    public static String device() { return "device"; }
    /**
     * Keys inside the nested device object, one for each DeviceItem field.
     */
    public static String deviceId() { return "deviceId"; }
    public static String macAddress() { return "macAddress"; }
    public static String subscriberId() { return "subscriberId"; }
    public static String brand() { return "brand"; }
    public static String product() { return "product"; }
    public static String board() { return "board"; }
    public static String manufacturer() { return "manufacturer"; }
    public static String serial() { return "serial"; }
    /**
     * The three signed parts of a request, matching AuthRequest's nonce, payload and signature.
     */
    public static String nonce() { return "nonce"; }
    public static String payload() { return "payload"; }
    public static String signature() { return "signature"; }
    public static String networkType() { return "networkType"; }
    /**
     * Answer keys for the result code, the handed-out key and its two signatures.
     */
    public static String code() { return "code"; }
    public static String secretKey() { return "secretKey"; }
    public static String keySign() { return "keySign"; }
    public static String saltSign() { return "saltSign"; }
    /**
     * One key for each AuthResult field.
     */
    public static String status() { return "status"; }
    public static String serverTime() { return "serverTime"; }
    public static String message() { return "message"; }
    public static String extra() { return "extra"; }
    public static String token() { return "token"; }
    public static String expiry() { return "expiry"; }
}
