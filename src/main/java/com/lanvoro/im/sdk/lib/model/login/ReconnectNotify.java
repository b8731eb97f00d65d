/*
 * Body of IM_RECONNECTION_NOTIFY; openId is null when logging in again failed.
 */
package com.lanvoro.im.sdk.lib.model.login;

public class ReconnectNotify {
    private final String openId;

    public ReconnectNotify(String openId) {
        this.openId = openId;
    }
}
