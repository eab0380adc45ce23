package com.ft.plugin

import android.content.Context
import com.dratetor.router.pool.ProxyPool

/**
 * The JS side's user defaults: one SharedPreferences file whose keys carry their value's type as a
 * suffix ("_S" string, "_I" int, "_D" double, "_M" map, "_L" list).
 */
object UserDefaultsSpUtils {
    private const val SP_NAME = "ft_user_defaults"

    private fun sp() = ProxyPool.instance.application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun setString(key: String, value: String) {
        sp().edit().putString(key, value).apply()
    }
}
