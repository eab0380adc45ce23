/*
 * Turns on hardware acceleration for the window of Unity's current activity by passing that flag
 * as both value and mask; any exception is swallowed.
 */
package com.sydatec.core;

import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

class AndroidUtils {
    /**
     * 在 Activity 中设置 Flags 以开启硬件加速
     */
    public static void enableHardwareAcceleration() {
        try {
            UnityPlayer.currentActivity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            );
        } catch (Exception ex) {
        }
    }
}
