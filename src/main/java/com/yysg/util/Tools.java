package com.yysg.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

public class Tools {

    /**
     * Whether refusing the policy closes the game: on a review build ("banshu": an sdkVersion starting with "sh", or
     * the meta-data is_banshu "1") and on OPPO channels.
     */
    public static boolean isBanshuOrOppoExitLogic(Context context, String sdkVersion, String channel) {
        boolean banshu = (sdkVersion != null && sdkVersion.startsWith("sh")) || "1".equals(metaData(context, "is_banshu"));
        boolean oppo = channel != null && channel.toLowerCase(Locale.ROOT).contains("oppo");
        return banshu || oppo;
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
