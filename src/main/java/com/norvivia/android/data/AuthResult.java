/*
 * Public holder for a licence answer's status, server time, message, extra, token and expiry.
 */
package com.norvivia.android.data;

public class AuthResult {
    public int status;
    public String serverTime;
    public String message;
    public String extra;
    public String token;
    public String expiry;
}
