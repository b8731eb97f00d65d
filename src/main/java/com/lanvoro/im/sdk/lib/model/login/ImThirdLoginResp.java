/*
 * Body of IM_THIRD_LOGIN_RESP: the server's result and msg, or 1 and the exception text; openId is
 * set only on success.
 */
package com.lanvoro.im.sdk.lib.model.login;

public class ImThirdLoginResp {
    private final int result;
    private final String describe;
    private final String openId;

    public ImThirdLoginResp(int result, String describe, String openId) {
        this.result = result;
        this.describe = describe;
        this.openId = openId;
    }
}
