/*
 * Writes each router log line to Android's logcat at the level and tag it is given.
 */
package com.dratetor.router.internal

import android.util.Log

class DefaultLogger : Debugger.Logger {
    override fun log(level: Int, tag: String, msg: String) {
        Log.println(level, tag, msg)
    }
}
