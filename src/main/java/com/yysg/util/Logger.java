/*
 * Writes the library's debug and info messages to the Android log under one fixed tag.
 */
package com.yysg.util;

import android.util.Log;

/** The library's log. */
public class Logger {
    private static final String TAG = "PolicySplash";

    public static void d(Object msg) {
        // String.valueOf turns a null message into the text "null" rather than throwing.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
