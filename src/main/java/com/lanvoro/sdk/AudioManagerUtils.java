/*
 * Static helpers that route call audio to the loudspeaker, Bluetooth SCO, a wired headset or the
 * earpiece by setting the AudioManager mode, the SCO link and the speakerphone flag together.
 */
package com.lanvoro.sdk;

import android.media.AudioManager;
import android.os.Build;

public class AudioManagerUtils {


    public static void changeToSpeaker(AudioManager audioManager, boolean isBluetooth){
        // isBluetooth only picks the mode; SCO is shut off in both cases.
        if (isBluetooth)
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        else
            audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }


    public static void changeToBluetooth(AudioManager audioManager, int mode){
        // Unlike the other helpers, this one takes the mode from the caller, so SCO starts under
        // whatever mode is passed.
        audioManager.setMode(mode);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
    }


    public static void changeToHeadset(AudioManager audioManager){
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
    }


    public static void changeToReceiver(AudioManager audioManager){
        // Only this helper leaves the SCO link as it is.
        audioManager.setSpeakerphoneOn(false);

        // MODE_IN_COMMUNICATION exists from API 11 (Honeycomb), so older releases fall back to
        // MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        else
            audioManager.setMode(AudioManager.MODE_IN_CALL);
    }

}
