/*
 * Implements the IM SDK's calls on one shared instance that holds the activity, the kept login,
 * the current recorder and the current player. Every outcome is reported asynchronously as a
 * MessageEvent handed to MessageEventSource's listeners. init must succeed first, because login,
 * logout, recording and the speech settings rely on the activity and app id it stores. A
 * successful Binding keeps the token and registers a connectivity receiver that logs in again;
 * logout and release drop both. A record runs from startAudioRecord until stopAudioRecord, called
 * directly or by the max-duration timer, and may be followed by recognition through
 * PrimaryHttpClient.
 */
package com.lanvoro.im.sdk.lib.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvoro.im.sdk.lib.GtImLoginInit;
import com.lanvoro.im.sdk.lib.event.MessageEvent;
import com.lanvoro.im.sdk.lib.event.MessageEventSource;
import com.lanvoro.im.sdk.lib.event.msgtype.MessageType;
import com.lanvoro.im.sdk.lib.http.HttpRequestCallback;
import com.lanvoro.im.sdk.lib.http.PrimaryHttpClient;
import com.lanvoro.im.sdk.lib.model.login.ImThirdLoginResp;
import com.lanvoro.im.sdk.lib.model.login.ReconnectNotify;
import com.lanvoro.im.sdk.lib.model.tool.DownloadFileResp;
import com.lanvoro.im.sdk.lib.model.tool.ImAudioPlayResp;
import com.lanvoro.im.sdk.lib.model.tool.ImAudioRecognizeResp;
import com.lanvoro.im.sdk.lib.model.tool.ImAudioRecordResp;
import com.lanvoro.im.sdk.lib.model.tool.ImUploadFileResp;
import com.lanvoro.im.sdk.lib.model.tool.RecordVolumeNotify;
import com.lanvoro.im.sdk.lib.utils.NetUtil;
import com.norvivia.android.crypto.FileIo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The IM SDK's calls for the game. Each answers through MessageEventSource with the codes of
 * MessageType.
 */
public class GTImSdk {
    private static GTImSdk instance;

    /**
     * Main-looper handler: the auto-stop and volume timers run on it, so a record stopped by the
     * cap is stopped on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private String appId;
    private boolean isTest;
    private boolean isOversea;
    private GtImLoginInit loginInit;

    private String token;
    private String gameServiceId;
    private List<String> channels;
    private BroadcastReceiver networkReceiver;

    /**
     * Seconds; read when a record starts, so a change applies only to the next record.
     */
    private int maxDuration = 60;
    private boolean openVolume;
    private MediaRecorder recorder;
    private String recordPath;
    private String recordFileId;
    /**
     * Any value but 0 sends the finished record to recognition.
     */
    private byte speech;
    /**
     * elapsedRealtime at record start; the reported duration is stop time minus this, in ms.
     */
    private long recordStart;
    /**
     * Sent as language and outLanguage in each recognition request; both stay 0 until
     * setSpeech_language.
     */
    private int speechLanguage;
    private int speechOutLanguage;

    /**
     * Holds only the player that is playing now; finishPlay clears it only if it still points to
     * the finishing player, so a late callback from a replaced player leaves the newer one in
     * place.
     */
    private MediaPlayer player;

    /**
     * Posted with the max duration at each successful start and removed in releaseRecorder, so a
     * manual stop cancels it.
     */
    private final Runnable autoStop = this::stopAudioRecord;
    /**
     * Re-posts itself every 200 ms while a recorder exists. It scales the level from 0..32767 to
     * 0..100 by integer division, e.g. 16384 * 100 / 32767 = 50. It takes the same lock as the
     * synchronized methods that set and clear recorder.
     */
    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            synchronized (GTImSdk.this) {
                if (recorder != null) {
                    answer(MessageType.IM_RECORD_VOLUME_NOTIFY, 0,
                            new RecordVolumeNotify(recordFileId, recorder.getMaxAmplitude() * 100 / 32767));
                    mainHandler.postDelayed(this, 200);
                }
            }
        }
    };

    public static synchronized GTImSdk getInstance() {
        if (instance == null) {
            instance = new GTImSdk();
        }
        return instance;
    }

    /**
     * False without an activity or with an app id that is not a number; otherwise starts the
     * config fetch.
     */
    public boolean init(Activity activity, String appId, boolean isTest, boolean isOversea) {
        // The app id must be all digits, which also rejects an empty string, because it is parsed
        // as a long here and at login; "1001234" passes, while "10a" returns false and leaves the
        // earlier state untouched.
        if (activity == null || appId == null || !appId.matches("\\d+")) {
            return false;
        }
        this.activity = activity;
        this.appId = appId;
        this.isTest = isTest;
        this.isOversea = isOversea;
        loginInit = new GtImLoginInit();
        loginInit.GtImInitCallBack(Long.parseLong(appId), isTest);
        return true;
    }

    public void setProxy(boolean proxy) {
        NetUtil.setProxy(proxy);
    }

    /**
     * Returns at once; login runs on a new thread and sends IM_THIRD_LOGIN_RESP from there.
     */
    public void Binding(final String token, final String gameServiceId, final List<String> channels) {
        new Thread(() -> login(token, gameServiceId, channels, false)).start();
    }

    /**
     * Logs in at the IM server; a first login answers IM_THIRD_LOGIN_RESP, a reconnect
     * IM_RECONNECTION_NOTIFY.
     */
    private void login(String token, String gameServiceId, List<String> channels, boolean reconnect) {
        // Any exception on the way, whether from the network, a missing JSON key or a non-numeric
        // openId, becomes result 1 with the exception's text. Exactly one event is sent either
        // way.
        int result;
        String msg;
        String openId = null;
        try {
            JSONObject request = new JSONObject().put("appId", appId).put("token", token)
                    .put("gameServiceId", gameServiceId).put("channels", new JSONArray(channels))
                    .put("isTest", isTest).put("isOversea", isOversea);
            JSONObject answer = new JSONObject(NetUtil.read(NetUtil.post("/login",
                    request.toString().getBytes(StandardCharsets.UTF_8)).getInputStream()));
            result = answer.getInt("result");
            msg = answer.optString("msg");
            if (result == 0) {
                String id = answer.getString("openId");
                // openId is set and the login kept only after this callback returns, so a failure
                // here reports no openId and registers no receiver.
                loginInit.GtImLoginCallBack(Long.parseLong(appId), Long.parseLong(id));
                openId = id;
                keepLogin(token, gameServiceId, channels);
            }
        } catch (Exception e) {
            result = 1;
            msg = String.valueOf(e.getMessage());
        }
        if (reconnect) {
            answer(MessageType.IM_RECONNECTION_NOTIFY, result, new ReconnectNotify(openId));
        } else {
            answer(MessageType.IM_THIRD_LOGIN_RESP, result, new ImThirdLoginResp(result, msg, openId));
        }
    }

    /**
     * Keeps the login, and logs in again with it when the network comes back.
     */
    private synchronized void keepLogin(String token, String gameServiceId, List<String> channels) {
        this.token = token;
        this.gameServiceId = gameServiceId;
        this.channels = channels;
        // The receiver is registered once; a later successful login, such as a reconnect, only
        // refreshes the kept token, service id and channels.
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Registering for this action delivers the current sticky broadcast at once.
                    // Skipping it, and any broadcast that reports no connectivity, means only a
                    // network coming back triggers a reconnect.
                    if (!isInitialStickyBroadcast()
                            && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                        reconnect();
                    }
                }
            };
            // Registered on the application context and unregistered on the same context in
            // forgetLogin.
            activity.getApplicationContext().registerReceiver(networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private synchronized void reconnect() {
        // There is no reconnect after logout or release, since both clear the token. Only the
        // token is copied under the lock; gameServiceId and channels are read from the fields when
        // the thread runs.
        if (token != null) {
            final String keptToken = token;
            new Thread(() -> login(keptToken, gameServiceId, channels, true)).start();
        }
    }

    private synchronized void forgetLogin() {
        token = null;
        if (networkReceiver != null) {
            activity.getApplicationContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * True, and forgets the user, when one is logged in.
     */
    public synchronized boolean logout() {
        // False when no login is kept: before a successful Binding, or after logout or release.
        if (token == null) {
            return false;
        }
        // Built by concatenation; init accepts only digit app ids, so no quoting is needed.
        final byte[] request = ("{\"appId\":\"" + appId + "\"}").getBytes(StandardCharsets.UTF_8);
        // Sent on its own thread without waiting. The response code is read only to complete the
        // request, failures are dropped, and no event is sent from here.
        new Thread(() -> {
            try {
                NetUtil.post("/logout", request).getResponseCode();
            } catch (Exception ignored) {
            }
        }).start();
        forgetLogin();
        return true;
    }

    /**
     * Takes effect at the next startAudioRecord; a running record keeps the timer it was started
     * with.
     */
    public void setRecordMaxDuration(int seconds, boolean openVolume) {
        this.maxDuration = seconds;
        this.openVolume = openVolume;
    }

    /**
     * Records into filePath, or a cache file when it is empty, until stopAudioRecord or the max
     * duration; speech other than 0 asks for recognition when the record stops.
     */
    public synchronized void startAudioRecord(String filePath, String fileId, byte speech) {
        recordFileId = fileId;
        this.speech = speech;
        try {
            // An empty path records to the cache dir as <current millis>.amr.
            recordPath = TextUtils.isEmpty(filePath)
                    ? new File(activity.getCacheDir(), System.currentTimeMillis() + ".amr").getPath() : filePath;
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // A failed prepare or start releases the recorder and answers with result 1 and
            // duration 0; no timers are posted and no recognition follows.
            releaseRecorder();
            answer(MessageType.IM_RECORD_STOP_RESP, 1, new ImAudioRecordResp(1, String.valueOf(e.getMessage()),
                    recordPath, 0, fileId));
            return;
        }
        recordStart = SystemClock.elapsedRealtime();
        // Multiplies as a long; 10 s gives a 10000 ms delay.
        mainHandler.postDelayed(autoStop, maxDuration * 1000L);
        if (openVolume) {
            mainHandler.post(volumeTick);
        }
    }

    public synchronized void stopAudioRecord() {
        // Nothing is recording, so a second stop does nothing.
        if (recorder == null) {
            return;
        }
        // Measured before stop and release; stopping 400 ms after start gives duration 400.
        long duration = SystemClock.elapsedRealtime() - recordStart;
        int result = 0;
        String msg = "ok";
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded
            result = 1;
            msg = "nothing recorded";
        }
        releaseRecorder();
        answer(MessageType.IM_RECORD_STOP_RESP, result, new ImAudioRecordResp(result, msg, recordPath, duration,
                recordFileId));
        // Recognition follows only a successful stop with speech other than 0, and its answer
        // comes after the record answer.
        if (result == 0 && speech != 0) {
            recognize(recordPath, recordFileId);
        }
    }

    /**
     * Not synchronized itself; every caller is a synchronized method, so it always runs under the
     * instance lock.
     */
    private void releaseRecorder() {
        mainHandler.removeCallbacks(autoStop);
        mainHandler.removeCallbacks(volumeTick);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void recognize(String path, final String fileId) {
        HttpRequestCallback recognized = new HttpRequestCallback() {
            @Override
            public void onResult(Object result) {
                // The recognition server's answer text is passed on as the recognized text.
                answer(MessageType.IM_SPEECH_STOP_RESP, 0, new ImAudioRecognizeResp(0, "ok", (String) result, fileId));
            }

            @Override
            public void onError(Exception e) {
                answer(MessageType.IM_SPEECH_STOP_RESP, 1,
                        new ImAudioRecognizeResp(1, String.valueOf(e.getMessage()), null, fileId));
            }
        };
        // The whole file is sent Base64-encoded without line breaks. If reading the file or
        // building the JSON fails, onError answers at once on the calling thread; otherwise the
        // answer comes from PrimaryHttpClient's thread.
        try {
            String request = new JSONObject()
                    .put("audio", Base64.encodeToString(FileIo.readFile(path), Base64.NO_WRAP))
                    .put("language", speechLanguage).put("outLanguage", speechOutLanguage).toString();
            new PrimaryHttpClient().requestAsync(request, recognized);
        } catch (Exception e) {
            recognized.onError(e);
        }
    }

    /**
     * False before init; otherwise keeps the languages recognition uses.
     */
    public boolean setSpeech_language(int type, int outType) {
        // appId is set only by a successful init, so this is false before one. The languages are
        // read when recognition starts, not when a record starts.
        if (appId == null) {
            return false;
        }
        speechLanguage = type;
        speechOutLanguage = outType;
        return true;
    }

    /**
     * Plays the local file when it exists, else the url, and answers when the play ends.
     */
    public synchronized void playAudio(String url, String filePath, final String ext) {
        // Stopping first keeps a single player; the replaced one is released without an answer.
        stopPlayAudio();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            // An existing local file wins over the url, so a path filled by downloadFileReq is
            // played from disk.
            mediaPlayer.setDataSource(filePath != null && new File(filePath).exists() ? filePath : url);
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(p -> finishPlay(p, 0, "ok", ext));
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener, and only one answer is sent.
            mediaPlayer.setOnErrorListener((p, what, extra) -> {
                finishPlay(p, 1, "play error " + what, ext);
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            finishPlay(mediaPlayer, 1, String.valueOf(e.getMessage()), ext);
        }
    }

    /**
     * Takes the instance lock so the check-and-clear of player cannot interleave with playAudio or
     * stopPlayAudio.
     */
    private synchronized void finishPlay(MediaPlayer mediaPlayer, int result, String msg, String ext) {
        mediaPlayer.release();
        if (player == mediaPlayer) {
            player = null;
        }
        answer(MessageType.IM_RECORD_FINISHPLAY_RESP, result, new ImAudioPlayResp(result, msg, ext));
    }

    public synchronized void stopPlayAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Stops playing and recording, and forgets the login.
     */
    public synchronized void release() {
        // Before init this touches no activity: no receiver exists yet, so forgetLogin skips
        // unregistering.
        stopPlayAudio();
        releaseRecorder();
        forgetLogin();
    }

    public void uploadFile(final String path, final String fileId) {
        new Thread(() -> {
            int result = 1;
            String msg;
            String fileUrl = null;
            try {
                // A missing path or a directory fails here with its own message.
                if (!new File(path).isFile()) {
                    throw new FileNotFoundException("no file " + path);
                }
                // The whole file is posted as the body; result becomes 0 only after the answer's
                // fileUrl has been read.
                fileUrl = new JSONObject(NetUtil.read(NetUtil.post("/upload", FileIo.readFile(path))
                        .getInputStream())).getString("fileUrl");
                result = 0;
                msg = "ok";
            } catch (Exception e) {
                msg = String.valueOf(e.getMessage());
            }
            answer(MessageType.IM_UPLOAD_FILE_RESP, result, new ImUploadFileResp(result, msg, fileId, fileUrl));
        }).start();
    }

    public void downloadFileReq(final String url, final String filePath, final String fileId) {
        new Thread(() -> {
            int result = 1;
            String msg;
            // Resources open in order, so if opening the url fails no file is created at filePath;
            // both streams are closed either way.
            try (InputStream in = NetUtil.open(url).getInputStream();
                 OutputStream out = new FileOutputStream(filePath)) {
                in.transferTo(out);
                result = 0;
                msg = "ok";
            } catch (Exception e) {
                msg = String.valueOf(e.getMessage());
            }
            answer(MessageType.IM_DOWNLOAD_FILE_RESP, result, new DownloadFileResp(result, msg, filePath, fileId));
        }).start();
    }

    /**
     * Listeners run synchronously on the calling thread, so an answer may arrive on a worker
     * thread, the main thread or PrimaryHttpClient's thread.
     */
    private static void answer(int code, int result, Object body) {
        MessageEventSource.getSingleton().notifyMessageEvent(new MessageEvent(code, result, body));
    }
}
