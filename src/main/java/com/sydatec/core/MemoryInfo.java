/*
 * Reads system memory figures, in bytes, from ActivityManager through the activity Unity currently
 * holds.
 */
package com.sydatec.core;

import android.app.ActivityManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

class MemoryInfo {
    public static long getAvailSystemMemory() {
        // Any exception, such as a null current activity, is turned into 0, so callers can't tell
        // a failure from an empty reading.
        try {
            ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo outInfo = new android.app.ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo);
            return outInfo.availMem;
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getTotalSystemMemory() {
        try {
            ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo outInfo = new android.app.ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo);
            // totalMem is the device total, whereas availMem above is what the system reports as
            // free.
            return outInfo.totalMem;
        } catch (Exception e) {
            return 0;
        }
    }
}
