package com.ft.plugin

import android.content.Context
import bjm.fastjson.JSON
import bjm.fastjson.JSONArray
import bjm.fastjson.JSONObject
import com.dratetor.router.pool.ProxyPool
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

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

    /** "" when the key holds nothing. */
    fun getString(key: String): String = sp().getString(key, "") ?: ""

    /** Maps and lists are kept as their JSON text. */
    fun setObject(key: String, value: Any) {
        setString(key, JSON.toJSONString(value))
    }

    /** Every stored key (with its suffix) and its text. */
    fun getAll(): Map<String, *> = sp().all

    fun removeKey(key: String) {
        sp().edit().remove(key).apply()
    }

    /**
     * The value of a suffixed key in its type: Int, Double, String, WritableArray or WritableMap.
     * An empty number reads 0, an empty list or map null; an empty key or unknown suffix gives null.
     */
    fun getByRealKey(realKey: String): Any? {
        if (realKey.isEmpty()) return null
        val value = getString(realKey)
        return when (realKey.substringAfterLast("_")) {
            PersistenceUtils.TYPE_STRING -> value
            PersistenceUtils.TYPE_INT -> if (value.isEmpty()) 0 else value.toInt()
            PersistenceUtils.TYPE_DOUBLE -> if (value.isEmpty()) 0.0 else value.toDouble()
            PersistenceUtils.TYPE_LIST -> if (value.isEmpty()) null else jsonArray2WritableArray(JSON.parseArray(value))
            PersistenceUtils.TYPE_MAP -> if (value.isEmpty()) null else jsonObject2WritableMap(JSON.parseObject(value))
            else -> null
        }
    }

    fun jsonObject2WritableMap(jsonObject: JSONObject): WritableMap = Arguments.makeNativeMap(jsonObject)

    fun jsonArray2WritableArray(jsonArray: JSONArray): WritableArray = Arguments.makeNativeArray(jsonArray)
}
