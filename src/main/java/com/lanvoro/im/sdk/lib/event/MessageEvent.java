/*
 * The body's type depends on the code; for example, IM_THIRD_LOGIN_RESP carries an
 * ImThirdLoginResp.
 */
package com.lanvoro.im.sdk.lib.event;

/**
 * An answer of the SDK: its message code (MessageType) and the result it carries.
 */
public class MessageEvent {
    private final int bCode;
    private final Message message;

    public MessageEvent(int bCode, int resultCode, Object resultBody) {
        this.bCode = bCode;
        this.message = new Message(resultCode, resultBody);
    }

    public int getbCode() {
        return bCode;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * In GTImSdk's answers, 1 marks a local failure, while a login passes the server's own result
     * through.
     */
    public static class Message {
        private final int resultCode;
        private final Object resultBody;

        Message(int resultCode, Object resultBody) {
            this.resultCode = resultCode;
            this.resultBody = resultBody;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Object getResultBody() {
            return resultBody;
        }
    }
}
