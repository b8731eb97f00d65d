/*
 * Body of IM_RECORD_STOP_RESP. Result 1 with duration 0 means recording could not start; result 1
 * with a measured duration means nothing was recorded.
 */
package com.lanvoro.im.sdk.lib.model.tool;

public class ImAudioRecordResp {
    private final int result;
    private final String msg;
    private final String filePath;
    /** milliseconds */
    private final long duration;
    private final String fileId;

    public ImAudioRecordResp(int result, String msg, String filePath, long duration, String fileId) {
        this.result = result;
        this.msg = msg;
        this.filePath = filePath;
        this.duration = duration;
        this.fileId = fileId;
    }
}
