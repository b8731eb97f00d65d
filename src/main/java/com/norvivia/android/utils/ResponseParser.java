/*
 * Reads server JSON replies: a code field of 0 returns 0, and any other code, a missing field or
 * invalid JSON returns -1. checkAuthResponse also checks two MD5 signatures over the returned
 * secret before storing it. parseAuthResult copies the reply's fields into an AuthResult.
 */
package com.norvivia.android.utils;

import com.norvivia.android.data.AuthRequest;
import com.norvivia.android.data.AuthResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {
    public static int getResultCode(String jsonString) {
        int res = -1;

        try {
            JSONObject jo = new JSONObject(jsonString);
            int code = jo.getInt(JsonKeys.code());
            if (code == 0) {
                return 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static int checkAuthResponse(String response, AuthRequest request) {
        try {
            JSONObject jo = new JSONObject(response);
            int code = jo.getInt(JsonKeys.code());
            if (code == 0) {
                String spk = jo.getString(JsonKeys.secretKey());
                // Both checks must pass: keySign must equal md5(secret + the request's nonce), and
                // saltSign must equal md5(secret + JsonKeys.salt()). A missing key throws and
                // gives -1.
                if (jo.getString(JsonKeys.keySign()).equals(Md5Utils.md5(spk + request.nonce))
                        && jo.getString(JsonKeys.saltSign()).equals(Md5Utils.md5(spk + JsonKeys.salt()))) {
                    // A verified secret of any other length returns 0 without being passed to
                    // saveKey.
                    if (spk.length() == 16) {
                        com.norvivia.android.data.KeyStore.saveKey(spk);
                    }

                    return 0;
                }
            }
        } catch (JSONException ignored) {
        }

        return -1;
    }

    public static int parseAuthResult(String response, AuthResult authResult) {
        try {
            JSONObject jo = new JSONObject(response);
            int code = jo.getInt(JsonKeys.code());
            if (code == 0) {
                // Fields are set one at a time, so if a later key is missing the method returns -1
                // with the earlier authResult fields already overwritten.
                authResult.status = jo.getInt(JsonKeys.status());
                authResult.serverTime = jo.getString(JsonKeys.serverTime());
                authResult.message = jo.getString(JsonKeys.message());
                authResult.extra = jo.getString(JsonKeys.extra());
                authResult.token = jo.getString(JsonKeys.token());
                authResult.expiry = jo.getString(JsonKeys.expiry());
                return 0;
            }
        } catch (JSONException ignored) {
        }

        return -1;
    }

    public static int isSuccess(String jsonString) {
        int res = -1;

        try {
            JSONObject jo = new JSONObject(jsonString);
            int code = jo.getInt(JsonKeys.code());
            if (code == 0) {
                return 0;
            }
        } catch (JSONException ignored) {
        }

        return res;
    }
}
