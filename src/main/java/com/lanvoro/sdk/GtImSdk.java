package com.lanvoro.sdk;

/**
 * The JNI bridge to the IM SDK's native core.
 */
public class GtImSdk {
    public native void GtImSdkInitConfig();
}
