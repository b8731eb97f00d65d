package com.lanvoro.im.sdk.lib.http;

import com.lanvoro.im.sdk.lib.utils.NetUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Speech recognition requests to the IM server's recognize address.
 */
public class PrimaryHttpClient {

    /**
     * Posts the request on a background thread; the answer text goes to onResult, a failure or
     * an answer other than 2xx to onError.
     */
    public void requestAsync(final String json, final HttpRequestCallback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = NetUtil.post("/recognize", json.getBytes(StandardCharsets.UTF_8));
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    throw new IOException("recognize answered " + status);
                }
                callback.onResult(NetUtil.read(connection.getInputStream()));
            } catch (Exception e) {
                callback.onError(e);
            }
        }).start();
    }
}
