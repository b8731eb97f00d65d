/*
 * Body of IM_RECORD_FINISHPLAY_RESP; ext echoes the value given to playAudio.
 */
package com.lanvoro.im.sdk.lib.model.tool;

public class ImAudioPlayResp {
    private final int result;
    private final String msg;
    private final String ext;

    public ImAudioPlayResp(int result, String msg, String ext) {
        this.result = result;
        this.msg = msg;
        this.ext = ext;
    }
}
