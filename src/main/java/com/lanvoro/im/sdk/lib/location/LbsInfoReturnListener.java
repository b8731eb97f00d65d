/*
 * Receives each LBSUtil report: a value for a source bit, or an error code for it.
 */
package com.lanvoro.im.sdk.lib.location;

public interface LbsInfoReturnListener {
    void getLbsInfo(int type, String value);

    void returnError(int errorCode, int type);
}
