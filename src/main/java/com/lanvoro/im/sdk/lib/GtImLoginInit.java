/*
 * Java side of a native IM library: static state is set once from the application, and the public
 * instance methods serve login, config, speech, device id and location requests. Results go back
 * through the native methods declared here. initApplicationOnCreate must run first, since it
 * stores the app id, the context and the GtImSdk and HTTP client instances that the other methods
 * use. Work that must happen on the main thread is posted to a main-looper Handler keyed by
 * message code.
 */
package com.lanvoro.im.sdk.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanvoro.im.sdk.lib.http.HttpRequestCallback;
import com.lanvoro.im.sdk.lib.http.PrimaryHttpClient;
import com.lanvoro.im.sdk.lib.location.LBSUtil;
import com.lanvoro.im.sdk.lib.location.LbsInfoReturnListener;
import com.lanvoro.im.sdk.lib.model.tool.Config;
import com.lanvoro.im.sdk.lib.utils.CallBack;
import com.lanvoro.im.sdk.lib.utils.ConfigUtil;
import com.lanvoro.im.sdk.lib.utils.DeviceUtil;
import com.lanvoro.im.sdk.lib.utils.JsonUtil;
import com.lanvoro.im.sdk.lib.utils.NetUtil;
import com.lanvoro.im.sdk.lib.utils.SdkInfoConfig;
import com.lanvoro.im.sdk.lib.utils.SharedPreferencesUtil;
import com.lanvoro.sdk.GtImSdk;
import com.unity3d.player.UnityPlayer;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GtImLoginInit {

	public static Context context;
	private static PrimaryHttpClient mRecognitionClient;

	public static GtImSdk mGtImsdk;

	private boolean isAuthFlag = false;
	private static String mAppId;
	private static Context mApplication;
	private static final String TAG = "GtLoginInit";

	private LBSUtil lbsUtil;
	/**
	 * Counts config fetch failures for this instance; only the constructor sets it to zero, so
	 * retries are limited to three over the object's life.
	 */
	private int count;
	private GetLbsInfoReturnListener mGetLbsInfoReturnListener = new GetLbsInfoReturnListener();
	private boolean orTest = false;

	public GtImLoginInit() {
		super();
		this.count = 0;
	}
	/**
	 * Runs on the main looper whatever thread sends to it. Code 2 fires the native callback; codes
	 * 3 to 64 each start one location method. Bit 1 of the mask in GtImGetGpsCallBack sends 3, bit
	 * 2 sends 4 and bit 4 sends 5; the other bits send their own value.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				GtImDoCallBack();
				break;
			case 3:
				lbsUtil.getLocationByGPS();
				break;
			case 4:
				lbsUtil.getLocationByWiFi();
				break;
			case 5:
				lbsUtil.getLocationByCell();
				break;
			case 8:
				lbsUtil.getLocationByIP();
				break;
			case 16:
				lbsUtil.getLocationByBlueTooth();
				break;
			case 32:
				lbsUtil.getLocationByWifiCell();
				break;
			case 64:
				lbsUtil.getLocationByAGPS();
				break;
			}
		}

	};
	
	private CallBack callBack = new CallBack() {

		@Override
		public void onSuccess(int code, String content) {
			// processConfig result 0 also stores the SdkConfig flag, so later ConfigSdk calls skip
			// the network; 1 initializes without storing it; any other value does nothing.
			int info = SdkInfoConfig.processConfig(content);
			switch (info) {

			case 0:
				SharedPreferencesUtil
						.putBooleanValue(context, "SdkConfig", true);
				InitSdk();
				break;
			case 1:
				InitSdk();
				break;
			}

		}

		@Override
		public void onFailed(int code, String content) {
			// Retries reuse the static context and app id; a new fetch starts while the counter is
			// 1, 2 or 3, and retrying stops at the fourth failure.
			count++;
			if (count <= 3) {
				ConfigSdk(context, mAppId);
			}
		}

	};

	public void ConfigSdk(Context context, String appId) {

		// A stored SdkConfig flag means an earlier fetch succeeded with result 0, so the SDK is
		// initialized at once without a request.
		boolean InitVoice = SharedPreferencesUtil.getBooleanValue(context,"SdkConfig", false);

		if (InitVoice) 
		{
			InitSdk();
		} else {
			String sdkInfo = ConfigUtil.getInstance().Init(context, appId);
			NetUtil.getConfigData(sdkInfo, callBack);	
		}
	}

	private void InitSdk() {
		// mGtImsdk is only assigned in initApplicationOnCreate, so that method must have run
		// before any path reaches here.
		mGtImsdk.GtImSdkInitConfig();
		Config.getInstance().setConfig(true);
	}

	public static void initApplicationOnCreate(Context application, String appId) {
		// Default delay of 30 minutes: 30 * 60 * 1000 = 1,800,000 milliseconds.
		initApplicationOnCreate(application, appId, 30 * 60 * 1000);
	}

	/**
	 * Implemented in native code; receives the speech recognition HTTP result, with code 0 on
	 * success and -1 on error.
	 */
	public static native void GtStreamSpeechParameterResp(int code, String result);

	public static native void GtImDoCallBack();

	public static native void GetDevicesUuidResp(String uuid);

	public static void initApplicationOnCreate(Context application,
			String appId, long delayTime) {
		// These statics are shared by every instance; GtImLoginCallBack later checks mApplication
		// and compares mAppId with the id it is given.
		mAppId = appId;
		mApplication = application;
		context =application;
		mRecognitionClient = new PrimaryHttpClient();
		mGtImsdk = new GtImSdk();
		DeviceUtil.Init(application, appId, "10000");
	}

	public static void release() {
	}

	/**
	 * 调用在主线程更新UI
	 */
	private static void postToMain(Runnable runnable) {
		Looper myLooper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		if (myLooper == mainLooper) {
			runnable.run();
		} else {
			Handler handler = new Handler(mainLooper);
			handler.post(runnable);
		}
	}

	private static void loadYayaCoreLibIfIncluded(Context context, String appId) {
	}

	/**
	 * Returns 1 when a context is available and 0 otherwise. A missing context is taken from
	 * Unity's current activity. If the Unity classes are absent, the NoClassDefFoundError leads on
	 * to Cocos2d-x, and if those are absent too, only an already set context counts.
	 */
	private int initc() {
		int state = 1;
		// 判断context上下文环境,防止为null
		if (GtImLoginInit.context == null) {
			try {
				if (UnityPlayer.currentActivity != null) {
					GtImLoginInit.context = UnityPlayer.currentActivity;
					Log.v("dalvikvm", " This is Unity ...");
				} else {
					if (GtImLoginInit.context != null) {
						state = 1;
					} else {
						state = 0;
					}
				}
			} catch (NoClassDefFoundError e) {
				try {
					if (Cocos2dxActivity.getContext() != null) {
						GtImLoginInit.context = Cocos2dxActivity.getContext();
						Log.v("dalvikvm", " This is Cocos2dx ...");
					} else {
						if (GtImLoginInit.context != null) {
							state = 1;
						} else {
							state = 0;
						}
					}
				} catch (NoClassDefFoundError e1) {
					try {
						if (GtImLoginInit.context != null) {
							state = 1;
							Log.v("dalvikvm", " This is Android  ...");
						} else {
							state = 0;
						}
					} catch (Error e2) {
						if (GtImLoginInit.context != null) {
							state = 1;
							Log.v("dalvikvm", " This is unknown engine ...");
						} else {
							state = 0;
						}
					}
				}
			}
		}

		return state;
	}

	private void onCreateVoiceService(Long appId, Long userId, boolean quit) {

	}

	private void readMetaDataFromService(Context context) {

	}

	/***************************************************** SDK.so接口 ******************************************************/

	// IM 登录接口
	@SuppressWarnings("deprecation")
	public int GtImLoginCallBack(long appid, long yunvaid) {

		// appid is turned into decimal text, so appid 1001 passes only when the stored app id is
		// exactly "1001".
		if (mApplication == null) {
			// 直接crash
			throw new RuntimeException(
					"the application is null. Please create the Application class, and call the method for initApplicationOnCreate(Application application, String appId) ");
		} else if (mAppId == null || !mAppId.equals((appid + ""))) {
			throw new RuntimeException(
					"the initApplicationOnCreate appId is null, or it and the init sdk appId is not the same appId.");
		}
		int r_c = initc();
		// initc returns only 0 or 1, and 0 throws here, so this method returns 1 whenever it
		// returns.
		if (r_c == 0) {
			throw new RuntimeException(
					"GtLoginInit.context  is null .Please initialize  ");
		}

		readMetaDataFromService(context);
		mHandler.sendEmptyMessage(1);

		// The voice info report is sent once per instance; isAuthFlag stops repeat logins on the
		// same object from sending it again.
		if (!isAuthFlag) {
			NetUtil.SendData(JsonUtil.creatVoiceInfoJson(JsonUtil.getVoiceInfo(
					context, String.valueOf(yunvaid), String.valueOf(appid))));
			isAuthFlag = true;
		}

		return r_c;
	}

	// 初始化回调，拉取SDK配置
	public void GtImInitCallBack(long appid, boolean test) {
		// Both parameters are ignored; the fetch uses the stored context and app id.
		ConfigSdk(context, mAppId);
	}

	// 调用dispatch_async回调主线程，在主线程有目的的更新UI
	public void GtImDispatchAsync() {
		Looper myLooper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		// GtImDoCallBack always runs on the main thread: from another thread it is posted as
		// message 2, and on the main thread it runs at once.
		if (myLooper != mainLooper) {
			mHandler.sendEmptyMessage(2);
		} else {
			GtImDoCallBack();
		}
	}

	// 识别结果回调
	public void GtImStreamSpeechParameterReq(byte[] json, int dw,
			byte[] reference, int now) {

		// Only json is read: its bytes are decoded with the platform default charset and sent
		// asynchronously.
		String ss = new String(json);

		mRecognitionClient.requestAsync(ss, new HttpRequestCallback() {
			@Override
			public void onResult(Object result) {
				Log.i(TAG,
						":onResult +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				// 识别的结果 回调给cc ，请求成功
				GtStreamSpeechParameterResp(0, (String) result);
			}

			@Override
			public void onError(Exception e) {
				Log.i(TAG,
						"onResult: ---------------------------------------------------------------------");
				// 请求失败
				GtStreamSpeechParameterResp(-1, "");

			}
		});
	}

	public void getUUID() {
		String mUUid = UUIDGenerator.getUUID(context);
		GetDevicesUuidResp(mUUid);
	}

	// 获取GPS定位，第一个参数为定位方式的位掩码
	public int GtImGetGpsCallBack(int locate_gps, int locate_wifi,
			int locate_cell, int locate_network, int locate_bluetooth) {
		
		// Only locate_gps is read, as a bit mask. Each set bit starts one location method,
		// directly on the main thread or through mHandler otherwise. For example, 5 (binary 101)
		// starts GPS and cell location.
		lbsUtil = LBSUtil.getInstance(context, mGetLbsInfoReturnListener);
		if ((locate_gps & 1) == 1) {

			if (Looper.myLooper() != Looper.getMainLooper()) {
				mHandler.sendEmptyMessage(3);// GPS定位
			} else {
				lbsUtil.getLocationByGPS();
			}
		}
		if ((locate_gps & 2) == 2) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				mHandler.sendEmptyMessage(4);//WiFi定位
			} else {
				lbsUtil.getLocationByWiFi();
			}
		}
		if ((locate_gps & 4) == 4) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				mHandler.sendEmptyMessage(5);//基站定位
				
			} else {
				lbsUtil.getLocationByCell();
			}
		}
		if ((locate_gps & 8) == 8) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				mHandler.sendEmptyMessage(8);//网络定位
			} else {
				lbsUtil.getLocationByIP();
			}
		}
		if ((locate_gps & 16) == 16) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				mHandler.sendEmptyMessage(16);//蓝牙定位
			} else {
				lbsUtil.getLocationByBlueTooth();
			}
		}
		if ((locate_gps & 32) == 32) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				mHandler.sendEmptyMessage(32);//WifiCell定位
			} else {
				lbsUtil.getLocationByWifiCell();
			}
		}
		if ((locate_gps & 64) == 64) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				mHandler.sendEmptyMessage(64);//AGPS定位
			} else {
				lbsUtil.getLocationByAGPS();
			}
		}

		return 0;
	}

	// 把定位结果回传给native层
	public native void GtImUpdateGps(int type,
			int gpsType,
			String gpsValue);

	/**
	 * Forwards location results to native code: success as code 0 with the value, errors as the
	 * error code with an empty string.
	 */
	class GetLbsInfoReturnListener implements LbsInfoReturnListener {

		public GetLbsInfoReturnListener() {
		}

		@Override
		public void getLbsInfo(int type, String s) {
			GtImUpdateGps(0,type,s);
		}

		@Override
		public void returnError(int errorCode, int type) {
			GtImUpdateGps(errorCode,type,"");
		}
	}
	
	/**
	 * Resolves a host to its text IP addresses through a blocking DNS lookup; returns null when
	 * the host is unknown.
	 */
	public static String[] parseHostGetIPAddress(String hostName) {
		String[] ipAddr = null;
		InetAddress[] addresses;
		try {
			addresses = InetAddress.getAllByName(hostName);
			if (null != addresses && addresses.length > 0) {
				ipAddr = new String[addresses.length];
				for (int i = 0; i < addresses.length; i++) {
					ipAddr[i] = addresses[i].getHostAddress();
				}
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return ipAddr;
	}
}
