/*
 * Bridges Unity script calls to the GTImSdk voice and file SDK, and sends its results back to a
 * Unity object. GTImSdk_Init must run first: it stores the observer object name, registers this
 * instance for eight SDK event types, initializes the SDK on Unity's current activity and reports
 * the outcome. Later calls forward straight to GTImSdk. Their asynchronous results arrive in
 * handleMessageEvent, are serialized to JSON with Gson and go to the observer through
 * UnitySendMessage, with one Unity method per event type.
 */
package com.TaltaBex.u3d.api;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanvoro.im.sdk.lib.core.GTImSdk;
import com.lanvoro.im.sdk.lib.event.MessageEvent;
import com.lanvoro.im.sdk.lib.event.MessageEventListener;
import com.lanvoro.im.sdk.lib.event.MessageEventSource;
import com.lanvoro.im.sdk.lib.event.msgtype.MessageType;
import com.lanvoro.im.sdk.lib.model.login.ImThirdLoginResp;
import com.lanvoro.im.sdk.lib.model.login.ReconnectNotify;
import com.lanvoro.im.sdk.lib.model.tool.DownloadFileResp;
import com.lanvoro.im.sdk.lib.model.tool.ImAudioPlayResp;
import com.lanvoro.im.sdk.lib.model.tool.ImAudioRecognizeResp;
import com.lanvoro.im.sdk.lib.model.tool.ImAudioRecordResp;
import com.lanvoro.im.sdk.lib.model.tool.ImUploadFileResp;
import com.lanvoro.im.sdk.lib.model.tool.RecordVolumeNotify;
import com.unity3d.player.UnityPlayer;
import com.yaya.gson.Gson;

import java.util.ArrayList;

public class IMSDKManagerUnityExtension implements MessageEventListener {

	private String Nickname;
	private String uId;
	private String appId;
	private boolean isTest;
	private String observer;
	private Handler mHandler = new Handler(Looper.myLooper());
	private boolean isOversea;

	/**
	 * Lazily created single instance returned by getInstance; Unity code reaches the bridge
	 * through it.
	 */
	private static IMSDKManagerUnityExtension Instance;
	private static final String TAG = "GtImSdk";

	public static IMSDKManagerUnityExtension getInstance() {
		if (Instance == null) {
			Instance = new IMSDKManagerUnityExtension();
		}
		return Instance;
	}

	/**
	 * 初始化接口
	 * 
	 * @param appId
	 *            AppID
	 * @param nickname
	 *            用户昵称
	 * @param isTest
	 *            是否为测试接口
	 */
	public void GTImSdk_Init(String appId, String nickname, boolean isTest,
			boolean isOversea, boolean isProxy, String observer) {

		this.appId = appId;
		this.isTest = isTest;
		// The observer name stored here is the target of every later SendMessageToUnity call, so
		// events can only reach Unity after this method has run.
		this.observer = observer;
		this.isOversea = isOversea;

		// Each of the eight types registered here has a case in handleMessageEvent; a type
		// registered without a matching case falls into the default branch and is dropped.
		MessageEventSource.getSingleton().addListener(
				MessageType.IM_THIRD_LOGIN_RESP, this);
		MessageEventSource.getSingleton().addListener(
				MessageType.IM_RECONNECTION_NOTIFY, this);

		MessageEventSource.getSingleton().addListener(
				MessageType.IM_RECORD_VOLUME_NOTIFY, this);
		MessageEventSource.getSingleton().addListener(
				MessageType.IM_RECORD_STOP_RESP, this);
		MessageEventSource.getSingleton().addListener(
				MessageType.IM_RECORD_FINISHPLAY_RESP, this);
		MessageEventSource.getSingleton().addListener(
				MessageType.IM_UPLOAD_FILE_RESP, this);
		MessageEventSource.getSingleton().addListener(
				MessageType.IM_DOWNLOAD_FILE_RESP, this);
		MessageEventSource.getSingleton().addListener(
				MessageType.IM_SPEECH_STOP_RESP, this);

		boolean isSuccess = GTImSdk.getInstance().init(
				UnityPlayer.currentActivity, this.appId, this.isTest,
				this.isOversea);

		GTImSdk.getInstance().setProxy(isProxy);

		// Unity receives result 0 on success and 1 on failure, each with a fixed message text.
		if (isSuccess) {
			SendMessageToUnity("onGTImSdkLiveInitResult",
					"{\"result\":" + 0 + ",\"msg\":\"初始化成功\"}");
		} else {
			SendMessageToUnity("onGTImSdkLiveInitResult",
					"{\"result\":" + 1 + ",\"msg\":\"初始化失败\"}");
		}
	}

	/**
	 * 登录接口
	 * 
	 * @param tt
	 *            登录Token (Cp平台登录接口回调)
	 * @param gameServiceID
	 *            GameServiceID(Cp登录接口回调)
	 * @param channelList
	 *            channel
	 */
	public void GTImSdk_Binding(String tt, String gameServiceID,
			String[] channelList) {
		// Copies the channel array into the list the SDK expects; channelList must not be null,
		// because its length is read directly.
		ArrayList<String> LoginArrayList = new ArrayList<String>();
		for (int i = 0; i < channelList.length; i++) {
			LoginArrayList.add(channelList[i]);
		}
		GTImSdk.getInstance().Binding(tt, gameServiceID, LoginArrayList);
	}

	/**
	 * 退出登录
	 */
	public void GTImSdk_LogOut() {
		boolean isLogout = GTImSdk.getInstance().logout();

		// Same result convention as init: 0 when logout succeeded, 1 otherwise.
		if (isLogout) {
			SendMessageToUnity("onGTImSdkLiveLoginOutResp",
					"{\"result\":" + 0 + ",\"msg\":\"登出成功\"}");
		} else {
			SendMessageToUnity("onGTImSdkLiveLoginOutResp",
					"{\"result\":" + 1 + ",\"msg\":\"登出失败\"}");

		}
	}

	/**
	 * 录音说话时长设置接口
	 * 
	 * @param times
	 *            说话时长
	 * @param openVolume
	 *            是否需要播放音量
	 */
	public void GTImSdk_setRecordMaxDuration(int times, boolean openVolume) {
		GTImSdk.getInstance().setRecordMaxDuration(times, openVolume);
	}

	/**
	 * 录音接口
	 * 
	 * @param filePath
	 *            为空是(不传)录音功能，否则是语音识别功能
	 * @param file_id
	 * @param speech
	 *            不是语音
	 */
	public void GTImSdk_startAudioRecord(String filePath, String file_id,
			int speech) {

		// Calls stopAudioRecord first so that a recording still in progress is ended before the
		// new one starts. The int is narrowed to a byte, so only values from -128 to 127 pass
		// through unchanged; 256 would arrive as 0.
		GTImSdk.getInstance().stopAudioRecord();
		GTImSdk.getInstance().startAudioRecord(filePath, file_id,
				(byte) speech);
	}

	/**
	 * 动态权限
	 */
	public void GTImSdk_SetPermission() {

		// Runtime permission checks exist only from API level 23; on older devices RECORD_AUDIO is
		// granted at install time and nothing is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Request code 1 is the code the activity's permission result callback will receive.
			if (UnityPlayer.currentActivity.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED)
			    UnityPlayer.currentActivity.requestPermissions(new String[] { "android.permission.RECORD_AUDIO" }, 1);
		}

	}

	/**
	 * 停止录音接口
	 */
	public void GTImSdk_stopAudioRecord() {
		GTImSdk.getInstance().stopAudioRecord();
	}

	/**
	 * 播放语音接口
	 * 
	 * @param url
	 *            语音地址url
	 * @param filePath
	 *            语音地址本地路径
	 * @param ext
	 *            语音地址本地格式
	 */
	public void GTImSdk_playAudio(String url, String filePath, String ext) {
		GTImSdk.getInstance().playAudio(url, filePath, ext);
	}

	/**
	 * 停止播放接口
	 */
	public void GTImSdk_stopPlayAudio() {
		GTImSdk.getInstance().stopPlayAudio();
	}

	/**
	 * 设置语音识别语种
	 */
	public void GTImSdk_setSpeech_language(int type, int outType) {

		boolean isSetlanguage = GTImSdk.getInstance().setSpeech_language(type,
				outType);
		// Only success is reported; when the SDK rejects the language, Unity gets no message.
		if (isSetlanguage) {
			SendMessageToUnity("onGTImSdk_setSpeech_language",
					"{\"result\":" + 0 + ",\"msg\":\"设置语音识别语言成功\"}");
		}
	}

	/**
	 * 释放资源
	 */
	public void GTImSdk_release() {
		GTImSdk.getInstance().release();
	}

	/**
	 * 上传文件
	 * 
	 * @param picPath
	 * @param fileId
	 *            标识
	 */
	public void GTImSdk_uploadFile(String picPath, String fileId) {
		GTImSdk.getInstance().uploadFile(picPath, fileId);
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 * @param filePath
	 * @param fileId
	 *            文件标识
	 */
	public void GTImSdk_downloadFileReq(String url, String filePath,
			String fileId) {
		GTImSdk.getInstance().downloadFileReq(url, filePath, fileId);
	}

	@Override
	public void handleMessageEvent(MessageEvent messageEvent) {

		// Each case casts the result body to that event's response class, serializes it with a new
		// Gson instance and forwards it under a Unity method name specific to the event.
		switch (messageEvent.getbCode()) {
		case MessageType.IM_THIRD_LOGIN_RESP:// 登录返回
			ImThirdLoginResp imThirdLoginResp = (ImThirdLoginResp) messageEvent
					.getMessage().getResultBody();
			// The renames run on the whole JSON text, not just on keys, so any value containing
			// describe or openId is rewritten too; for example {"describe":"ok","openId":"7"}
			// becomes {"msg":"ok","userId":"7"}.
			String imThirdLoginRespCallBack = new Gson().toJson(imThirdLoginResp);
			SendMessageToUnity("onGTImSdkLiveLoginResp", imThirdLoginRespCallBack
					.replace("describe", "msg").replace("openId", "userId"));
			break;
		case MessageType.IM_RECONNECTION_NOTIFY:// 通知
			// Reconnect notifications reach Unity only when the result code is 0; the other events
			// are forwarded whatever their result code.
			if (messageEvent.getMessage().getResultCode() == 0) {
				ReconnectNotify reconnectNotify = (ReconnectNotify) messageEvent
						.getMessage().getResultBody();
				SendMessageToUnity("onGTImSdkLiveReconnectNotify",
						new Gson().toJson(reconnectNotify));
			}
			break;
		case MessageType.IM_RECORD_VOLUME_NOTIFY:// 音量广播
			RecordVolumeNotify recordVolumeNotify = (RecordVolumeNotify) messageEvent
					.getMessage().getResultBody();
			SendMessageToUnity("onGTImSdkLiveRecordVolumeNotify",
					new Gson().toJson(recordVolumeNotify));
			break;
		case MessageType.IM_RECORD_STOP_RESP:// 录音返回
			ImAudioRecordResp imAudioRecordResp = (ImAudioRecordResp) messageEvent
					.getMessage().getResultBody();

			SendMessageToUnity("onGTImSdkLiveImAudioRecordResp",
					new Gson().toJson(imAudioRecordResp));
			break;
		case MessageType.IM_RECORD_FINISHPLAY_RESP:// 播放返回
			ImAudioPlayResp imAudioPlayResp = (ImAudioPlayResp) messageEvent
					.getMessage().getResultBody();
			SendMessageToUnity("onGTImSdkLiveImAudioPlayResp",
					new Gson().toJson(imAudioPlayResp));
			break;
		case MessageType.IM_SPEECH_STOP_RESP:// 录音识别返回
			ImAudioRecognizeResp imAudioRecognizeResp = (ImAudioRecognizeResp) messageEvent
					.getMessage().getResultBody();

			SendMessageToUnity("onGTImSdkLiveImAudioRecognizeResp",
					new Gson().toJson(imAudioRecognizeResp));
			break;
		case MessageType.IM_UPLOAD_FILE_RESP:// 上传文件反回
			ImUploadFileResp imUploadFileResp = (ImUploadFileResp) messageEvent
					.getMessage().getResultBody();
			// Lower-cases the two key names Unity expects, again by plain text replacement over
			// the whole JSON, so fileUrl becomes fileurl and fileId becomes fileid wherever they
			// occur.
			String imUploadFileRespCallback = new Gson().toJson(imUploadFileResp);
			SendMessageToUnity("onGTImSdkLiveImUploadFileResp", imUploadFileRespCallback
					.replace("fileUrl", "fileurl").replace("fileId", "fileid"));
			break;
		case MessageType.IM_DOWNLOAD_FILE_RESP:// 下载文件返回
			DownloadFileResp downloadFileResp = (DownloadFileResp) messageEvent
					.getMessage().getResultBody();
			SendMessageToUnity("onGTImSdkLiveDownloadFileResp",
					new Gson().toJson(downloadFileResp));
			break;
		default:
			break;
		}
	}

	private void SendMessageToUnity(String path, String msg) {

		// Calls into Unity by object name, method name and string argument; observer stays null
		// until GTImSdk_Init has stored it.
		UnityPlayer.UnitySendMessage(this.observer, path, msg);

	}
}
