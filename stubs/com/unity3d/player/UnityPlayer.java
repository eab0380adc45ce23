// Stand-in for the Unity engine's UnityPlayer (the engine can't run here). It holds the game's current Activity, as
// the engine does, and prints each message that the SDK sends to the game's C# objects.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[unity] " + gameObject + "." + method + " " + message);
    }
}
