/*
 * Runs the game's whole voice-chat flow in one JUnit test under Robolectric. It launches the app's
 * launcher activity, then calls the IM SDK's Unity extension one step at a time. After each call
 * that answers, await blocks until Unity has been sent that step's message, so the steps run
 * strictly in order. idle advances the main looper's clock, which sets how long recording,
 * playback and broadcast delivery have to run. One answer's payload feeds later steps: the
 * upload's url becomes both the download source and the play url.
 */
package com.Company.KittyGame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.TaltaBex.u3d.api.IMSDKManagerUnityExtension;
import com.norvivia.android.crypto.FileIo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import standin.StandInServer;

/**
 * The start: the app runs from its manifest under Robolectric, the launcher opens the game's
 * activity, and the game's scripts call the IM SDK through the Unity bridge, job by job. Every
 * message Unity receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class KittyGameStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, post-create, resume and visible before
        // the first SDK call.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
        IMSDKManagerUnityExtension sdk = IMSDKManagerUnityExtension.getInstance();

        sdk.GTImSdk_SetPermission();
        sdk.GTImSdk_Init("1001234", "Kitty", false, false, false, "IMManager");
        // Each answering call is followed by await for its Unity message, so binding is only tried
        // after the init result has arrived.
        await("onGTImSdkLiveInitResult");
        sdk.GTImSdk_Binding("kitty-token", "server-1", new String[] {"world", "guild"});
        await("onGTImSdkLiveLoginResp");
        sdk.GTImSdk_setSpeech_language(1, 1);
        await("onGTImSdk_setSpeech_language");

        String voice = game.getFilesDir() + "/voice.amr";
        sdk.GTImSdk_setRecordMaxDuration(10, true);
        sdk.GTImSdk_startAudioRecord(voice, "voice-1", 1);
        // Gives the recording path real content for the later recognition and upload steps.
        FileIo.writeFile("hello kitty".getBytes(), voice); // the microphone's part
        // Advances the main looper's clock by 400 ms, well under the 10 s cap set above, so the
        // record is stopped by the explicit call.
        idle(400);
        sdk.GTImSdk_stopAudioRecord();
        await("onGTImSdkLiveImAudioRecordResp");
        await("onGTImSdkLiveImAudioRecognizeResp");

        sdk.GTImSdk_uploadFile(voice, "voice-1");
        // The upload answer is JSON whose fileurl is reused for the download and both plays.
        String url = new JSONObject(await("onGTImSdkLiveImUploadFileResp")).getString("fileurl");
        String downloaded = game.getCacheDir() + "/voice-1.amr";
        sdk.GTImSdk_downloadFileReq(url, downloaded, "voice-1");
        await("onGTImSdkLiveDownloadFileResp");

        // the device's part: the length of the voice it plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(downloaded), new ShadowMediaPlayer.MediaInfo(1500, 0));
        sdk.GTImSdk_playAudio(url, downloaded, "voice-1");
        // Runs the 1500 ms of play registered above, so the completion answer can arrive.
        idle(1500);
        await("onGTImSdkLiveImAudioPlayResp");
        // A second play that is stopped at once; no message is awaited for it.
        sdk.GTImSdk_playAudio(url, downloaded, "voice-1");
        sdk.GTImSdk_stopPlayAudio();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle(0) runs the broadcast delivery queued on the main looper without moving its clock.
        idle(0);
        await("onGTImSdkLiveReconnectNotify");
        sdk.GTImSdk_LogOut();
        await("onGTImSdkLiveLoginOutResp");
        sdk.GTImSdk_release();
    }

    /**
     * Advances the main looper's clock by millis and runs the tasks that fall due; 0 runs only
     * what is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until Unity has received a message for the method, and returns it. */
    private static String await(String method) throws InterruptedException {
        // Polls up to 100 times with 100 ms sleeps, about 10 s in all, holding the list's monitor
        // while scanning. It returns the payload (index 2) of the first entry whose index 1 names
        // the method, so an earlier message for the same method also matches.
        for (int i = 0; i < 100; i++) {
            synchronized (UnityPlayer.sentMessages) {
                for (String[] message : UnityPlayer.sentMessages) {
                    if (message[1].equals(method)) {
                        return message[2];
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Unity received no " + method);
    }
}
