/*
 * Sends the SDK's HTTP requests to the IM server. Each public request method starts its own thread
 * and goes through post, which builds the full URL with address, opens the connection with open
 * and writes the body. The static useProxy flag, set by setProxy, decides how every later
 * connection is opened. getConfigData hands its outcome to a CallBack, while SendData only logs
 * failures.
 */
package com.lanvoro.im.sdk.lib.utils;

import android.content.pm.PackageManager;
import android.util.Log;

import com.lanvoro.im.sdk.lib.GtImLoginInit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the IM server, whose address is the manifest meta-data "GtImServerUrl".
 */
public class NetUtil {
    private static final String TAG = "NetUtil";
    /**
     * Defaults to true, so requests use the system's proxy selection until setProxy(false) is
     * called. It is static and read each time a connection opens, so a change affects only
     * requests opened after it.
     */
    private static boolean useProxy = true;

    /**
     * Sends the SDK's requests through the system proxy when true, directly otherwise.
     */
    public static void setProxy(boolean proxy) {
        useProxy = proxy;
    }

    /**
     * Posts the SDK info to the config address on a background thread.
     */
    public static void getConfigData(final String json, final CallBack callBack) {
        // Each call starts a new thread, so the callback runs on that thread rather than the
        // caller's; UI work in it must be posted elsewhere.
        new Thread(() -> {
            try {
                HttpURLConnection connection = post("/config", json.getBytes(StandardCharsets.UTF_8));
                int status = connection.getResponseCode();
                // Only 200 counts as success; a 204 or a 503, for example, goes to onFailed with
                // the server's status and reason phrase.
                if (status == HttpURLConnection.HTTP_OK) {
                    callBack.onSuccess(status, read(connection.getInputStream()));
                } else {
                    callBack.onFailed(status, connection.getResponseMessage());
                }
            } catch (Exception e) {
                // -1 marks a thrown exception rather than an HTTP status; String.valueOf turns a
                // null message into the text "null", so onFailed never receives a null string.
                callBack.onFailed(-1, String.valueOf(e.getMessage()));
            }
        }).start();
    }

    /**
     * Posts the voice-info report on a background thread.
     */
    public static void SendData(final String json) {
        new Thread(() -> {
            try {
                // Asking for the status waits for the server's answer, which makes the request
                // complete; the body is never read and no caller is told the outcome.
                post("/report", json.getBytes(StandardCharsets.UTF_8)).getResponseCode();
            } catch (Exception e) {
                Log.e(TAG, "report failed", e);
            }
        }).start();
    }

    /**
     * The path is appended with no separator, so "/config" follows the meta-data value directly
     * and the two must agree on slashes.
     */
    public static String address(String path) throws PackageManager.NameNotFoundException {
        return GtImLoginInit.context.getPackageManager().getApplicationInfo(GtImLoginInit.context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("GtImServerUrl") + path;
    }

    public static HttpURLConnection open(String url) throws Exception {
        URL target = new URL(url);
        // openConnection() lets the system proxy settings apply; Proxy.NO_PROXY forces a direct
        // connection.
        return (HttpURLConnection) (useProxy ? target.openConnection() : target.openConnection(Proxy.NO_PROXY));
    }

    /**
     * Returns after the body is written but before the response is read; the caller reads the
     * status and body and owns the connection afterwards.
     */
    public static HttpURLConnection post(String path, byte[] body) throws Exception {
        HttpURLConnection connection = open(address(path));
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Closing the output stream ends the body, which must happen before the caller asks for
        // the response code.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return connection;
    }

    public static String read(InputStream in) throws Exception {
        // try-with-resources closes the stream it was given, on success and on failure alike.
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            input.transferTo(buffer);
            // The whole body is buffered in memory and then decoded as UTF-8.
            return buffer.toString("UTF-8");
        }
    }
}
