/*
 * Gives JavaScript a typed key-value store through get, set and remove, each of which answers by
 * promise. set writes to PersistenceUtils under the key plus a suffix naming the stored type (_S,
 * _I, _D, _M, _L). get and remove find those suffixed names by scanning the UserDefaultsSpUtils
 * key set for the "key_" prefix.
 */
package com.ft.plugin

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableType
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.AccountSDFileUtil
import com.jalvivel.foundation.utils.SpUtil

class TSRNPersistenceBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "TSRNPersistenceBridge"

    @ReactMethod
    fun get(key: String?, type: Int, promise: Promise) {
        if (key == null) {
            promise.resolve(null)
            return
        }
        try {
            var realKey = ""
            // Takes the first stored name that starts with the key plus "_", in the order the key
            // set yields them. For example, "score" finds "score_I".
            val keys = UserDefaultsSpUtils.getAll().keys
            for (item in keys) {
                if (item.startsWith("${key}_")) {
                    realKey = item
                    break
                }
            }

            // When a suffixed name exists, UserDefaultsSpUtils is asked first, and
            // PersistenceUtils is the fallback when that returns null. With no match,
            // PersistenceUtils.get receives the bare key.
            if (realKey.isNotEmpty()) {
                val result0 = UserDefaultsSpUtils.getByRealKey(realKey)
                if(result0 != null){
                    promise.resolve(result0)
                }else {
                    promise.resolve(PersistenceUtils.getByRealKey(realKey))
                }
            } else {
                promise.resolve(PersistenceUtils.get(key))
            }
        } catch (e: Exception) {
            // Any failure resolves null rather than rejecting, which is the same answer as a
            // missing key.
            e.printStackTrace()
            promise.resolve(null)
        }
    }

    @ReactMethod
    fun set(key: String?, value: Dynamic?, type: Int, promise: Promise) {
        if (key == null) {
            promise.resolve("")
            return
        }
        try {
            when {
                (value == null || value.isNull) -> {
                    // A null value is stored as an empty string under the _S suffix.
                    PersistenceUtils.setString("${key}_S", "")
                }
                else -> {
                    when (value!!.type) {
                        ReadableType.Number -> {
                            val intValue = value!!.asInt()
                            val doubleValue = value!!.asDouble()
                            // Whole numbers go under _I and all others under _D. For 3.0, asInt
                            // gives 3 and 3.0 == 3.0, so "key_I" holds 3. For 2.5, asInt gives 2
                            // and 2.0 != 2.5, so "key_D" holds 2.5.
                            if (intValue.toDouble() == doubleValue) {
                                PersistenceUtils.setInt("${key}_I", intValue)
                            } else {
                                PersistenceUtils.setDouble("${key}_D", doubleValue)
                            }
                        }
                        ReadableType.String -> PersistenceUtils.setString("${key}_S", value.asString())
                        ReadableType.Map -> PersistenceUtils.setMap("${key}_M", value.asMap().toHashMap())
                        ReadableType.Array -> PersistenceUtils.setList("${key}_L", value.asArray().toArrayList())
                        else -> PersistenceUtils.setString("${key}_S", "")
                    }
                    // The "uuid" key is also copied to AppInfoData and SpUtil and checked by
                    // AccountSDFileUtil.compareSPAndSD. It is read with asString, so a non-string
                    // uuid throws here and is caught below, after the typed write has already
                    // happened.
                    if ("uuid" == key) {
                        var uuid = value.asString()
                        AppInfoData.setUuid(uuid)
                        SpUtil.setStringValue(reactContext, key, uuid)
                        AccountSDFileUtil.getInstance().compareSPAndSD(reactContext, key, uuid)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Resolves "" whether or not the write succeeded.
        promise.resolve("")
    }

    @ReactMethod
    fun remove(key: String?, type: Int, promise: Promise) {
        if (key != null) {
            try {
                val keys = UserDefaultsSpUtils.getAll().keys
                // Every suffixed name for the key is removed, and then PersistenceUtils.remove
                // receives the bare key.
                for (item in keys) {
                    if (item.startsWith("${key}_")) {
                        UserDefaultsSpUtils.removeKey(item)
                    }
                }
                PersistenceUtils.remove(key)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        promise.resolve("")
    }
}
