/*
 * Receives the outcome of an asynchronous request: the answer, or the exception that ended it.
 */
package com.lanvoro.im.sdk.lib.http;

public interface HttpRequestCallback {
    void onResult(Object result);

    void onError(Exception e);
}
