/*
 * Holds the five fields that InitThread.run fills in for one licence request.
 */
package com.norvivia.android.data;

public class AuthRequest {
    public String uuid;
    public String nonce;
    public String payload;
    public String signature;
    public String sdkVersion;
}
