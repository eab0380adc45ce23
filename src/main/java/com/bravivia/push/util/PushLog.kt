package com.bravivia.push.util

import android.util.Log

/**
 * The push client's log, under one tag.
 */
object PushLog {
    private const val TAG = "BraviviaPush"

    @JvmStatic
    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun i(msg: String) {
        Log.i(TAG, msg)
    }
}
