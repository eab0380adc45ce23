/*
 * Sends every router log call through one private gate that writes only when enableLog is true and
 * a logger has been set. Levels are android.util.Log priorities, and the tag defaults to
 * RoundTable.
 */
package com.dratetor.router.internal

/**
 * The router's log, written through the logger that install() sets.
 */
object Debugger {

    interface Logger {
        fun log(level: Int, tag: String, msg: String)
    }

    private const val TAG = "RoundTable"

    @JvmStatic
    var enableLog = false

    private var logger: Logger? = null

    @JvmStatic
    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    @JvmStatic
    @JvmOverloads
    fun info(msg: String, tag: String = TAG) = print(android.util.Log.INFO, tag, msg)

    @JvmStatic
    @JvmOverloads
    fun debug(msg: String, tag: String = TAG) = print(android.util.Log.DEBUG, tag, msg)

    /**
     * The detail is appended with no separator, and the default tag is always used.
     */
    @JvmStatic
    @JvmOverloads
    fun error(msg: String, detail: String = "") = print(android.util.Log.ERROR, TAG, msg + detail)

    /**
     * The whole stack trace is written as one ERROR message.
     */
    @JvmStatic
    fun exception(e: Throwable) = print(android.util.Log.ERROR, TAG, android.util.Log.getStackTraceString(e))

    private fun print(level: Int, tag: String, msg: String) {
        if (enableLog) logger?.log(level, tag, msg)
    }
}
