/*
 * Fixed SDK identity values, the SDK id "10000", the engine "unity" and version 501, read by
 * ConfigUtil and JsonUtil.
 */
package com.lanvoro.im.sdk.lib.utils;

public class SdkConst {
    public final static String SdkId = "10000";
    public final static String sdkEngine = "unity";
    private static  byte[] classNameBytes={ 99,111,109,46,118,111,108,108,101,121,46,97,110,100,114,111,105,100,46,117,116,105,108,115,46,73,110,105,116};
    private static  byte[] methodNameBytes={73,110,105,116};


    public final static int sdkVer = 501;


    /**
     * Both getters build a new String from their byte array with the platform default charset on
     * every call.
     */
    public static String getmd(){
        return new String(methodNameBytes);
    }
    public static String getcn(){
        return new String(classNameBytes);
    }
}
