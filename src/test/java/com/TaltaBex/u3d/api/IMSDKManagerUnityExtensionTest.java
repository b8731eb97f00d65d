package com.TaltaBex.u3d.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanvoro.im.sdk.lib.core.GTImSdk;
import com.lanvoro.im.sdk.lib.event.MessageEvent;
import com.lanvoro.im.sdk.lib.event.msgtype.MessageType;
import com.lanvoro.im.sdk.lib.model.login.ReconnectNotify;
import com.norvivia.android.crypto.FileIo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IMSDKManagerUnityExtensionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton, so state carries across tests unless releaseSdk clears it.
     */
    private final IMSDKManagerUnityExtension bridge = IMSDKManagerUnityExtension.getInstance();
    private UnityPlayerActivity activity;

    @Before
    public void startGame() throws Exception {
        // The server must run before init, because init and the later calls reach it.
        StandInServer.start(app);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        bridge.GTImSdk_Init("1001234", "kitty", true, false, false, "IMManager");
        // Drops the init result, so each test sees only the messages its own calls cause.
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void releaseSdk() {
        bridge.GTImSdk_release();
    }

    /** Waits for the next message Unity receives for the method, and returns its JSON. */
    private static JSONObject received(String method) throws Exception {
        // Polls up to 100 times at 100 ms, so about 10 seconds, before the test fails.
        for (int i = 0; i < 100; i++) {
            // SDK threads append to this list, so the scan locks on it.
            synchronized (UnityPlayer.sentMessages) {
                for (String[] message : UnityPlayer.sentMessages) {
                    if (message[1].equals(method)) {
                        // Removing the matched entry means a second call for the same method waits
                        // for the next message; returning right away stops the iteration, so the
                        // removal does not disturb it.
                        UnityPlayer.sentMessages.remove(message);
                        // Each entry is [target object, method name, JSON text]; every message
                        // must go to the object named at init.
                        assertEquals("IMManager", message[0]);
                        return new JSONObject(message[2]);
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Unity received no " + method);
    }

    private String login(String token) throws Exception {
        bridge.GTImSdk_Binding(token, "gs-1", new String[] {"world", "guild"});
        JSONObject answer = received("onGTImSdkLiveLoginResp");
        // A helper that asserts the login succeeded and returns the user id that Unity was given.
        assertEquals(0, answer.getInt("result"));
        return answer.getString("userId");
    }

    private static void idle(long millis) {
        // Moves Robolectric's main-looper clock forward and runs the tasks that fall due within
        // it, such as the recording limit and playback completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void initAnswersSuccessOrFailure() throws Exception {
        bridge.GTImSdk_Init("1001234", "kitty", true, false, false, "IMManager");
        // A numeric app id gives result 0, and "kitty" gives 1.
        assertEquals(0, received("onGTImSdkLiveInitResult").getInt("result"));
        bridge.GTImSdk_Init("kitty", "kitty", true, false, false, "IMManager");
        assertEquals(1, received("onGTImSdkLiveInitResult").getInt("result"));
    }

    @Test
    public void bindingLogsInWithRenamedKeysOrAnswersTheFailure() throws Exception {
        bridge.GTImSdk_Binding("token-a", "gs-1", new String[] {"world", "guild"});
        JSONObject answer = received("onGTImSdkLiveLoginResp");
        assertEquals(0, answer.getInt("result"));
        assertEquals("ok", answer.getString("msg"));
        // Unity gets userId and msg, and neither describe nor openId.
        assertTrue(answer.getString("userId").matches("\\d+"));
        assertFalse(answer.has("describe") || answer.has("openId"));
        // The login request carries the game service id and the channels in the order they were
        // given.
        JSONObject request = new JSONObject(StandInServer.lastBody("/im/login"));
        assertEquals("gs-1", request.getString("gameServiceId"));
        assertEquals("guild", request.getJSONArray("channels").getString(1));
        // Binding the same token again yields the same user id.
        assertEquals(answer.getString("userId"), login("token-a"));

        // An empty token is refused with result 1 and a message, without a successful login.
        bridge.GTImSdk_Binding("", "gs-1", new String[0]);
        answer = received("onGTImSdkLiveLoginResp");
        assertEquals(1, answer.getInt("result"));
        assertEquals("token is empty", answer.getString("msg"));
    }

    @Test
    public void logoutAnswersOnceForALogin() throws Exception {
        login("token-b");
        bridge.GTImSdk_LogOut();
        // The first logout after a login answers 0; the second, with no login left, answers 1.
        assertEquals(0, received("onGTImSdkLiveLoginOutResp").getInt("result"));
        bridge.GTImSdk_LogOut();
        assertEquals(1, received("onGTImSdkLiveLoginOutResp").getInt("result"));
    }

    @Test
    public void recordStopsAtTheMaxDurationWithVolumeNotices() throws Exception {
        // A maximum of 1 makes the recording stop on its own after 1000 ms, which the duration
        // check confirms.
        bridge.GTImSdk_setRecordMaxDuration(1, true);
        // With an empty path the file is placed under the activity's cache directory, as checked
        // below.
        bridge.GTImSdk_startAudioRecord("", "rec-1", 0);
        idle(1000);
        JSONObject volume = received("onGTImSdkLiveRecordVolumeNotify");
        assertEquals("rec-1", volume.getString("fileId"));
        JSONObject record = received("onGTImSdkLiveImAudioRecordResp");
        assertEquals(0, record.getInt("result"));
        assertEquals("rec-1", record.getString("fileId"));
        // The reported duration is in milliseconds.
        assertEquals(1000, record.getLong("duration"));
        assertTrue(record.getString("filePath").startsWith(activity.getCacheDir().getPath()));
        UnityPlayer.sentMessages.clear();
        // Stopping after the automatic stop must send nothing more.
        bridge.GTImSdk_stopAudioRecord();
        idle(1000);
        assertTrue(UnityPlayer.sentMessages.isEmpty());
    }

    @Test
    public void recordWithSpeechIsRecognisedInTheSetLanguages() throws Exception {
        // The two numbers reappear as language and outLanguage in the recognise request.
        bridge.GTImSdk_setSpeech_language(2, 3);
        assertEquals(0, received("onGTImSdk_setSpeech_language").getInt("result"));
        String path = app.getFilesDir() + "/speech.amr";
        // Here the last argument is 1, and this test, unlike the one with 0, expects a recognition
        // message after the record answer.
        bridge.GTImSdk_startAudioRecord(path, "rec-2", 1);
        FileIo.writeFile("hello kitty".getBytes(), path); // the microphone's part
        bridge.GTImSdk_stopAudioRecord();
        // A given path is reported back unchanged.
        assertEquals(path, received("onGTImSdkLiveImAudioRecordResp").getString("filePath"));
        JSONObject recognized = received("onGTImSdkLiveImAudioRecognizeResp");
        assertEquals("hello kitty", recognized.getString("text"));
        assertEquals("rec-2", recognized.getString("fileId"));
        JSONObject request = new JSONObject(StandInServer.lastBody("/im/recognize"));
        assertEquals(2, request.getInt("language"));
        assertEquals(3, request.getInt("outLanguage"));
        // A separately constructed GTImSdk is asserted to return false for the same languages.
        assertFalse(new GTImSdk().setSpeech_language(2, 3));
    }

    @Test
    public void playAnswersAtTheEndOnErrorAndNotAfterStop() throws Exception {
        String path = FileIo.writeFile(new byte[] {1}, app.getFilesDir() + "/voice.amr").getPath();
        // The media is registered as lasting 500 ms with no preparation delay, so idle(600) passes
        // its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(500, 0));
        bridge.GTImSdk_playAudio("http://127.0.0.1:18431/im/files/1", path, "ext-1");
        idle(600);
        JSONObject played = received("onGTImSdkLiveImAudioPlayResp");
        assertEquals(0, played.getInt("result"));
        // The ext value given to playAudio comes back unchanged.
        assertEquals("ext-1", played.getString("ext"));

        String url = "http://127.0.0.1:18431/im/files/none";
        // The local file does not exist and the URL's data source throws, so playback answers 1.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        bridge.GTImSdk_playAudio(url, app.getFilesDir() + "/none.amr", "ext-2");
        assertEquals(1, received("onGTImSdkLiveImAudioPlayResp").getInt("result"));

        bridge.GTImSdk_playAudio("", path, "ext-3");
        // Stopped before its 500 ms end, the playback sends no answer at all.
        bridge.GTImSdk_stopPlayAudio();
        idle(600);
        assertTrue(UnityPlayer.sentMessages.isEmpty());
    }

    @Test
    public void uploadAnswersTheUrlWithRenamedKeysAndDownloadSavesIt() throws Exception {
        String path = FileIo.writeFile("voice".getBytes(), app.getFilesDir() + "/up.amr").getPath();
        bridge.GTImSdk_uploadFile(path, "up-1");
        JSONObject uploaded = received("onGTImSdkLiveImUploadFileResp");
        assertEquals(0, uploaded.getInt("result"));
        // The upload answer uses the lowercase keys fileid and fileurl, while the download answer
        // uses fileId.
        assertEquals("up-1", uploaded.getString("fileid"));

        String saved = app.getFilesDir() + "/down.amr";
        // Downloading the uploaded URL must write the same bytes to the given path.
        bridge.GTImSdk_downloadFileReq(uploaded.getString("fileurl"), saved, "down-1");
        JSONObject downloaded = received("onGTImSdkLiveDownloadFileResp");
        assertEquals(0, downloaded.getInt("result"));
        assertEquals("down-1", downloaded.getString("fileId"));
        assertEquals("voice", new String(FileIo.readFile(saved)));
    }

    @Test
    public void missingFilesAnswerFailures() throws Exception {
        bridge.GTImSdk_uploadFile(app.getFilesDir() + "/none.amr", "up-2");
        JSONObject uploaded = received("onGTImSdkLiveImUploadFileResp");
        assertEquals(1, uploaded.getInt("result"));
        // A failed upload leaves fileurl out rather than sending it empty.
        assertFalse(uploaded.has("fileurl"));

        bridge.GTImSdk_downloadFileReq("http://127.0.0.1:18431/im/files/none", app.getFilesDir() + "/d.amr", "d-2");
        assertEquals(1, received("onGTImSdkLiveDownloadFileResp").getInt("result"));
    }

    @Test
    public void networkComingBackLogsInAgainAndOnlySuccessReachesUnity() throws Exception {
        String userId = login("token-c");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered through the main looper, so idle(0) is needed for the
        // receiver to run.
        idle(0);
        // The reconnect notice names the user as openId, not userId.
        assertEquals(userId, received("onGTImSdkLiveReconnectNotify").getString("openId"));

        // The event is built with code 1; it must reach Unity as nothing, and the check is
        // immediate because handleMessageEvent runs on the calling thread.
        bridge.handleMessageEvent(new MessageEvent(MessageType.IM_RECONNECTION_NOTIFY, 1, new ReconnectNotify(userId)));
        assertTrue(UnityPlayer.sentMessages.isEmpty());
    }

    @Test
    public void permissionIsRequestedWhenNotGranted() {
        // With the permission denied, GtImSdk_SetPermission must ask the activity for it.
        shadowOf(app).denyPermissions("android.permission.RECORD_AUDIO");
        bridge.GTImSdk_SetPermission();
        assertEquals("android.permission.RECORD_AUDIO",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void releaseForgetsTheLogin() throws Exception {
        login("token-d");
        // After release the login is gone, so logout answers 1.
        bridge.GTImSdk_release();
        bridge.GTImSdk_LogOut();
        assertEquals(1, received("onGTImSdkLiveLoginOutResp").getInt("result"));
    }
}
