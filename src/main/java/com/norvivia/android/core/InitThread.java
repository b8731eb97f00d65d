/*
 * Runs the licence check on its own thread. run builds an AuthRequest with the device id, a random
 * nonce, a request-info payload and an MD5 signature, then reads the server URL from manifest
 * meta-data. It posts the JSON-encoded request through post and gives the reply to ResponseParser.
 * A non-zero check result is logged as a warning, and any exception is caught and logged, so the
 * thread always ends quietly and never retries.
 */
package com.norvivia.android.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.norvivia.android.data.AuthRequest;
import com.norvivia.android.utils.AppConfig;
import com.norvivia.android.utils.DeviceUuidUtils;
import com.norvivia.android.utils.JsonEncoder;
import com.norvivia.android.utils.JsonKeys;
import com.norvivia.android.utils.Md5Utils;
import com.norvivia.android.utils.RequestInfoBuilder;
import com.norvivia.android.utils.ResponseParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The licence check: sends a signed request to the licence server named by the manifest
 * meta-data "NorviviaAuthUrl", and saves the session key when the answer checks out.
 */
public class InitThread extends Thread {
    private static final String TAG = "InitThread";
    private final Context context;

    /**
     * Only the context is kept; every step in run uses it.
     */
    public InitThread(AppState appState, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            AuthRequest request = new AuthRequest();
            request.uuid = DeviceUuidUtils.getPhoneUuid(context);
            // Gives a 32-character hex string that differs on each run, so no two requests sign
            // the same text.
            request.nonce = UUID.randomUUID().toString().replace("-", "");
            request.payload = RequestInfoBuilder.buildRequestInfo(context);
            // The signed text is payload, then nonce, then appKey in that order; changing the
            // order or any part changes the MD5.
            request.signature = Md5Utils.md5(request.payload + request.nonce + AppConfig.appKey);
            // The payload must be JSON containing the sdkVersion key; otherwise a JSONException
            // ends the check in the catch below.
            request.sdkVersion = new JSONObject(request.payload).getString(JsonKeys.sdkVersion());

            String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("NorviviaAuthUrl");
            String response = post(url, JsonEncoder.encodeAuthRequest(request));
            // ResponseParser also receives the request, so it can compare the answer against the
            // nonce and payload that were sent.
            if (ResponseParser.checkAuthResponse(response, request) != 0) {
                Log.w(TAG, "licence refused: " + response);
            }
        } catch (Exception e) {
            Log.e(TAG, "licence check failed", e);
        }
    }

    /**
     * Posts the body as UTF-8 JSON and returns the reply text.
     */
    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A status below 400 reads the normal stream and 4xx or 5xx read the error stream, so the
        // checker also sees the body of a refusal.
        try (InputStream in = connection.getResponseCode() < 400
                ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            return buffer.toString("UTF-8");
        }
    }
}
