/*
 * Checks, against Robolectric's shadow AudioManager, that the AudioManagerUtils routing helpers
 * set the call mode and the Bluetooth SCO and speakerphone flags; all steps share one
 * AudioManager, so each assertion sees the state the earlier calls left.
 */
package com.lanvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioManagerUtilsTest {

    @Test
    public void routesSetModeSpeakerAndBluetooth() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

        // The mode passed in is the mode expected back, here MODE_IN_CALL.
        AudioManagerUtils.changeToBluetooth(audio, AudioManager.MODE_IN_CALL);
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        assertTrue(audio.isBluetoothScoOn());
        assertFalse(audio.isSpeakerphoneOn());

        // The receiver route is expected to give MODE_IN_COMMUNICATION while SCO, turned on by the
        // Bluetooth step, still reads on.
        AudioManagerUtils.changeToReceiver(audio);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isBluetoothScoOn());
        assertFalse(audio.isSpeakerphoneOn());

        AudioManagerUtils.changeToSpeaker(audio, false);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isBluetoothScoOn());
        assertTrue(audio.isSpeakerphoneOn());

        // The flag picks the mode: false gave MODE_NORMAL above, true gives MODE_IN_COMMUNICATION.
        AudioManagerUtils.changeToSpeaker(audio, true);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        // The headset route is expected to turn off both SCO and speakerphone.
        AudioManagerUtils.changeToHeadset(audio);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertFalse(audio.isBluetoothScoOn());
        assertFalse(audio.isSpeakerphoneOn());
    }
}
