/*
 * Body of IM_DOWNLOAD_FILE_RESP: result 0 with "ok", or 1 with the exception text, plus the
 * caller's path and id.
 */
package com.lanvoro.im.sdk.lib.model.tool;

public class DownloadFileResp {
    private final int result;
    private final String msg;
    private final String filePath;
    private final String fileId;

    public DownloadFileResp(int result, String msg, String filePath, String fileId) {
        this.result = result;
        this.msg = msg;
        this.filePath = filePath;
        this.fileId = fileId;
    }
}
