package com.dratetor.router.utils

/** Android's system properties (debug switches set with setprop); "" when unset or unreadable. */
object SystemPropUtils {
    @JvmStatic
    fun getProp(key: String): String = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as? String ?: ""
    } catch (e: Exception) {
        ""
    }
}
