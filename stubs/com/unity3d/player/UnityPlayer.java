// Stand-in for the Unity engine's UnityPlayer (the host that calls the com.solnolix plug-ins).
// It keeps the engine's current activity and writes each message meant for a game object to the
// log, so a run can read what the game would have received.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
