/*
 * Two-outcome callback; each method passes an int code and a result string.
 */
package com.lanvoro.im.sdk.lib.utils;

public interface CallBack {
    void onSuccess(int i,String result);
    void onFailed(int i,String result);
}
