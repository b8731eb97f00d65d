/*
 * Receives Yixin messages through the ShareSDK handler activity and ignores each one.
 */
package com.Company.KittyGame.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {

	public void onReceiveMessageFromYX(YXMessage msg) {
	}

}
