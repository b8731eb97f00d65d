package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player: it keeps the game's activity and prints and keeps
 * every message sent to the game's scripts.
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String[]> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
        synchronized (sentMessages) {
            sentMessages.add(new String[] {gameObject, method, message});
        }
    }
}
