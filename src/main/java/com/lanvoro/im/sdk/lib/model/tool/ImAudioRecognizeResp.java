/*
 * Body of IM_SPEECH_STOP_RESP; text holds the recognition answer and is null on failure.
 */
package com.lanvoro.im.sdk.lib.model.tool;

public class ImAudioRecognizeResp {
    private final int result;
    private final String msg;
    private final String text;
    private final String fileId;

    public ImAudioRecognizeResp(int result, String msg, String text, String fileId) {
        this.result = result;
        this.msg = msg;
        this.text = text;
        this.fileId = fileId;
    }
}
