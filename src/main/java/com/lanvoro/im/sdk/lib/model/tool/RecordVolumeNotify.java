/*
 * Body of IM_RECORD_VOLUME_NOTIFY; volume runs from 0 to 100.
 */
package com.lanvoro.im.sdk.lib.model.tool;

public class RecordVolumeNotify {
    private final String fileId;
    private final int volume;

    public RecordVolumeNotify(String fileId, int volume) {
        this.fileId = fileId;
        this.volume = volume;
    }
}
