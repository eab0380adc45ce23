/*
 * Sends the library's diagnostics to logcat. The inner methods log under TAG only after setup has
 * enabled them from a principle's LogcatEnabled, while warnings log under WARN_TAG every time. All
 * the static methods read the flag of the single global instance.
 */
package com.obbedex.bugfly.log;

import android.util.Log;

import com.obbedex.bugfly.entity.Principle;

import java.util.Locale;

/**
 * The library's own log. Inner (debug) lines go to logcat only while the principle enables
 * logcat; warnings always do.
 */
public class Logger {
    private static final String TAG = "BUG-FLY-DBG";
    private static final String WARN_TAG = "BUG-FLY";
    private static final Logger sGlobal = new Logger();
    /**
     * Volatile so that setup on one thread is seen by logging on others; it starts false, so inner
     * output stays off until setup runs.
     */
    private volatile boolean mEnabled;

    public static Logger global() {
        return sGlobal;
    }

    public void setup(Principle principle) {
        mEnabled = principle != null && principle.LogcatEnabled;
    }

    public static void inner(Throwable e) {
        if (sGlobal.mEnabled) Log.d(TAG, "", e);
    }

    public static void inner(String message) {
        if (sGlobal.mEnabled) Log.d(TAG, message);
    }

    public static void inner(String format, Object... args) {
        // Formatting runs only when logging is enabled, and it uses Locale.US so numbers print the
        // same on any device locale.
        if (sGlobal.mEnabled) Log.d(TAG, String.format(Locale.US, format, args));
    }

    public static void inner(Class<?> clazz, String format, Object... args) {
        if (sGlobal.mEnabled) Log.d(TAG, "[" + clazz.getSimpleName() + "] " + String.format(Locale.US, format, args));
    }

    public static void w(Throwable e) {
        Log.w(WARN_TAG, e);
    }

    public static void w(String message) {
        Log.w(WARN_TAG, message);
    }
}
