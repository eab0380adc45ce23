// Stand-in for the Play APK-expansion downloader library (com.google.android.vending.expansion.downloader): the file
// names and the texts of progress it builds.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;
import java.io.File;
import java.util.Locale;

public class Helpers {
    /** "main.<version>.<package>.obb" or "patch.<version>.<package>.obb". */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /** Where the expansion file of that name is kept: the app's OBB folder on the shared storage. */
    public static String generateSaveFileName(Context c, String fileName) {
        File obb = c.getObbDir();
        String dir = obb != null ? obb.getPath()
                : Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName();
        return dir + File.separator + fileName;
    }

    /** A speed in bytes per millisecond as kilobytes per second, two decimals. */
    public static String getSpeedString(float bytesPerMillisecond) {
        return String.format(Locale.ENGLISH, "%.2f", bytesPerMillisecond * 1000 / 1024);
    }

    /** The share done as a whole percent with a "%" sign, or "" when the total is unknown. */
    public static String getDownloadProgressPercent(long overallProgress, long overallTotal) {
        if (overallTotal == 0) return "";
        return overallProgress * 100 / overallTotal + "%";
    }
}
