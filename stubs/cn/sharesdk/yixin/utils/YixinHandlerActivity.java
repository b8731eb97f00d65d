package cn.sharesdk.yixin.utils;

import android.app.Activity;

/**
 * Stand-in for ShareSDK's Yixin entry activity: ShareSDK calls this hook with the messages
 * Yixin sends.
 */
public class YixinHandlerActivity extends Activity {
    public void onReceiveMessageFromYX(YXMessage msg) {
    }
}
