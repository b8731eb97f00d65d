/*
 * Robolectric tests of the share-entry activities. Each test builds the activity through onCreate
 * only and then calls its handler directly. They check that a WeChat request launches the Unity
 * activity, that only an app-extend message shows its extInfo as a toast, and that a Yixin message
 * is ignored.
 */
package com.Company.KittyGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.Company.KittyGame.wxapi.WXEntryActivity;
import com.Company.KittyGame.yxapi.YXEntryActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.yixin.utils.YXMessage;

@RunWith(RobolectricTestRunner.class)
public class ShareEntryTest {

    @Test
    public void wechatRequestStartsTheLauncherActivity() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        // An empty WXMediaMessage is enough to trigger the launch, so the launch does not depend
        // on the message's content.
        activity.onGetMessageFromWXReq(new WXMediaMessage());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void wechatAppExtendMessageShowsItsTextAndOtherMediaNone() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        WXMediaMessage message = new WXMediaMessage();
        // A plain String as mediaObject stands for any non-app-extend media; both this and a null
        // message must leave no toast.
        message.mediaObject = "an image";
        activity.onShowMessageFromWXReq(message);
        activity.onShowMessageFromWXReq(null);
        assertNull(ShadowToast.getLatestToast());

        WXAppExtendObject extend = new WXAppExtendObject();
        // The toast text is exactly extInfo, with nothing added to it.
        extend.extInfo = "level=3";
        message.mediaObject = extend;
        activity.onShowMessageFromWXReq(message);
        assertEquals("level=3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yixinMessageIsDropped() {
        YXEntryActivity activity = Robolectric.buildActivity(YXEntryActivity.class).create().get();
        activity.onReceiveMessageFromYX(new YXMessage());
        // Checks both effects: no activity is started and no toast is shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }
}
