package com.jaredrummler.apkparser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/** Values the app's manifest declares. */
public class ManifestUtils {
    private static final String[] ORIENTATIONS = {"landscape", "portrait", "user", "behind", "sensor", "nosensor",
            "sensorLandscape", "sensorPortrait", "reverseLandscape", "reversePortrait", "fullSensor", "userLandscape",
            "userPortrait", "fullUser", "locked"};

    /**
     * The {@code android:screenOrientation} of the app's launcher activity as the manifest writes it ("landscape",
     * "sensorPortrait"...), "unspecified" when it sets none, null when the app has no launcher activity.
     */
    public static String getAppOrientation(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launch == null ? null : launch.getComponent();
            if (component == null) {
                return null;
            }
            ActivityInfo info = pm.getActivityInfo(component, 0);
            int orientation = info.screenOrientation;
            return orientation >= 0 && orientation < ORIENTATIONS.length ? ORIENTATIONS[orientation] : "unspecified";
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
