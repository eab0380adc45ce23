/*
 * Reads device facts through static lookups that keep no state: Build fields, the hidden
 * SystemProperties class reached by reflection, system services from the reporter's application
 * context, and files under /sys and /proc. getSystemProperty feeds getBuildSerial,
 * getSimulatorInfo and isSimulator, while readFirstLineInFile feeds getMMCBlk0Info. No call order
 * is needed.
 */
package com.obbedex.bugfly.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obbedex.bugfly.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

/**
 * Device facts for the upload headers and request. Each lookup gives a plain fallback ("" or
 * false) rather than throwing.
 */
public class DeviceToolkit {
    /**
     * Usual locations of an su binary; any one of them existing makes isRooted true.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    /**
     * Fully qualified because the bugfly entity Context and Android's Context share a simple name.
     */
    private static android.content.Context app() {
        return com.obbedex.bugfly.entity.Context.global().getApplicationContext();
    }

    public static String getAndroidId(android.content.Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            Logger.inner(e);
            return "";
        }
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDistribution() {
        return Build.DISPLAY;
    }

    /** WIFI, MOBILE, another type name, NONE when offline, UNKNOWN when it can't be read. */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "NONE";
            // The type name is upper-cased with Locale.US so the result does not depend on the
            // device language; a null type name becomes "NULL".
            return String.valueOf(info.getTypeName()).toUpperCase(Locale.US);
        } catch (Throwable e) {
            Logger.inner(e);
            return "UNKNOWN";
        }
    }

    /** The system property's value, "" when unset or unreadable. */
    public static String getSystemProperty(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is static, so invoke takes a null receiver; "" is the default
            // passed for an unset property.
            Object value = clazz.getMethod("get", String.class, String.class).invoke(null, name, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            Logger.inner(e);
            return "";
        }
    }

    public static String readFirstLineInFile(String path) {
        // Try-with-resources closes the reader; an empty file yields null from readLine, and a
        // missing or unreadable file also gives null, without logging.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getBuildSerial() {
        return getSystemProperty("ro.serialno");
    }

    public static String getSimulatorInfo() {
        // The four values are joined by "|"; an unset qemu property leaves a trailing "|".
        return Build.FINGERPRINT + "|" + Build.HARDWARE + "|" + Build.PRODUCT + "|" + getSystemProperty("ro.kernel.qemu");
    }

    public static boolean isSimulator() {
        // String.valueOf turns a null Build field into "null", so the checks below cannot throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String hardware = String.valueOf(Build.HARDWARE);
        // Any single match counts as an emulator.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || String.valueOf(Build.MODEL).contains("Android SDK built for")
                || "1".equals(getSystemProperty("ro.kernel.qemu"));
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        // Reached only when none of the su paths exists.
        return String.valueOf(Build.TAGS).contains("test-keys");
    }

    /** The eMMC card id, "" where there is none. */
    public static String getMMCBlk0Info() {
        String cid = readFirstLineInFile("/sys/block/mmcblk0/device/cid");
        // Both a missing file and an empty one map to "".
        return cid == null ? "" : cid;
    }

    /** Whether a debugger is attached, and the tracer's pid from /proc/self/status. */
    public static String getDebuggerInfo() {
        // Stays "0" when the file cannot be read or has no TracerPid line.
        String tracer = "0";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("TracerPid:")) {
                    // For example, "TracerPid:\t1234" gives "1234", and the result reads
                    // "connected=false,tracer=1234".
                    tracer = line.substring("TracerPid:".length()).trim();
                    break;
                }
            }
        } catch (Throwable ignored) {
        }
        return "connected=" + Debug.isDebuggerConnected() + ",tracer=" + tracer;
    }

    /** Battery level in percent and whether it is charging, from the sticky battery broadcast. */
    public static String getPowerInfo() {
        try {
            // A null receiver only returns the current sticky broadcast; nothing stays registered.
            Intent battery = app().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) return "";
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // Integer division: level 45 with scale 50 gives 90, and level 1 with scale 3 gives
            // 33; a missing level gives -1, and a non-positive scale passes the raw level through.
            return "level=" + (scale > 0 ? level * 100 / scale : level) + ",charging=" + (plugged != 0);
        } catch (Throwable e) {
            Logger.inner(e);
            return "";
        }
    }

    public static String getSimCardState() {
        try {
            TelephonyManager manager = (TelephonyManager) app().getSystemService(android.content.Context.TELEPHONY_SERVICE);
            // The numeric TelephonyManager SIM_STATE value as text, for example "5" for ready.
            return String.valueOf(manager.getSimState());
        } catch (Throwable e) {
            Logger.inner(e);
            return "";
        }
    }

    /** Wall-clock time of the last boot, in ms. */
    public static long getBootTime() {
        // Wall-clock now minus time since boot: 1,000,000 minus 400,000 gives 600,000; if the wall
        // clock is changed after boot, the result moves with it.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
