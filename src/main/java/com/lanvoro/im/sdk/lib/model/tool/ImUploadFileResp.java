/*
 * Body of IM_UPLOAD_FILE_RESP; fileUrl comes from the upload answer and is null whenever result is
 * 1.
 */
package com.lanvoro.im.sdk.lib.model.tool;

public class ImUploadFileResp {
    private final int result;
    private final String msg;
    private final String fileId;
    private final String fileUrl;

    public ImUploadFileResp(int result, String msg, String fileId, String fileUrl) {
        this.result = result;
        this.msg = msg;
        this.fileId = fileId;
        this.fileUrl = fileUrl;
    }
}
