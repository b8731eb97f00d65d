/*
 * Receives WeChat callbacks through the ShareSDK handler activity. A request to fetch content
 * relaunches this app through its own launch intent. A request to show content toasts the extra
 * info of an app-extension message.
 */
package com.Company.KittyGame.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity{
	
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());		
		startActivity(iLaunchMyself);
	}
	
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if	(msg != null && msg.mediaObject != null	&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject)msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
	
}
