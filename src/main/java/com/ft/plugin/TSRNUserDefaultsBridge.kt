package com.ft.plugin

import bjm.fastjson.JSON

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableType
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.AccountSDFileUtil
import com.jalvivel.foundation.utils.SpUtil
import com.dratetor.router.helper.ToolHelper

class TSRNUserDefaultsBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "TSRNUserDefaultsBridge"
    }

    @ReactMethod
    fun get(key: String?, promise: Promise) {
        // A null key resolves null without touching storage.
        if (key == null) {
            promise.resolve(null)
            return
        }

        try {
            // Each of these three keys reads its string entry first and falls back to another
            // source when that entry is empty, then returns, so the generic lookup below never
            // runs for them.
            when (key) {
                "token" -> {
                    var value = UserDefaultsSpUtils.getString(key + "_S")
                    if (value.isEmpty()) {
                        value = SpUtil.getStringValue(reactContext, "CURRENT_USERA_TOKEN", "")
                    }
                    promise.resolve(value);
                    return
                }
                "uuid" -> {
                    var value = UserDefaultsSpUtils.getString(key + "_S")
                    if (value.isEmpty()) {
                        value = AccountSDFileUtil.getInstance().dealSDKInfo(reactContext, key);
                    }
                    promise.resolve(value)
                    return
                }
                "userAgreeAgreementVersion" -> {
                    var value: String? = UserDefaultsSpUtils.getString(key + "_S")
                    if (value.isNullOrEmpty()) {
                        // spTool() may be null, in which case value stays null and null is
                        // resolved.
                        value = ToolHelper.spTool()?.getString("isShowPrivacyPage", "")
                    }
                    promise.resolve(value);
                    return
                }

            }

            // Stored keys carry a type suffix, e.g. "name_S"
            var realKey = ""
            val map = UserDefaultsSpUtils.getAll()
            val keys: Set<String> = map.keys
            // The tag is not known here, so the first stored key starting with key plus underscore
            // is taken, e.g. "score_I" for "score".
            for (_sp in keys) {
                if (_sp.startsWith(key + "_")) {
                    realKey = _sp
                    break
                }
            }
            val result = UserDefaultsSpUtils.getByRealKey(realKey)
            promise.resolve(result)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception is logged and resolves null instead of rejecting.
            promise.resolve(null)
        }
    }

    @ReactMethod
    fun set(key: String?, value: Dynamic?, promise: Promise) {
        try {
            if (key == null) {
                promise.resolve("")
                return
            }

            // A missing or JavaScript null value is stored as an empty string entry rather than
            // removing the key.
            if (value == null || value.isNull) {
                UserDefaultsSpUtils.setString("${key}_S", "")

            } else {
                when (value.type) {
                    ReadableType.Number -> {
                        val fv = value.asDouble() // 默认会转换成double， asInt可获取整数值
                        val iv = value.asInt()
                        // JavaScript numbers arrive as doubles, and a number is kept as an integer
                        // when truncating it and converting back gives the same value: 3.0 gives
                        // asInt 3, which matches, so key_I holds "3"; 2.5 gives 2, which differs,
                        // so key_D holds "2.5".
                        if (iv.toDouble() == fv) {
                            UserDefaultsSpUtils.setString("${key}_I", iv.toString())
                        } else {
                            UserDefaultsSpUtils.setString("${key}_D", fv.toString())
                        }
                    }
                    ReadableType.String -> {
                        UserDefaultsSpUtils.setString("${key}_S", value.asString())
                    }
                    ReadableType.Map -> {
                        // Maps and arrays are converted to plain Java collections before storage,
                        // and all() reads these entries back as JSON text.
                        UserDefaultsSpUtils.setObject("${key}_M", value.asMap().toHashMap())
                    }
                    ReadableType.Array -> {
                        UserDefaultsSpUtils.setObject("${key}_L", value.asArray().toArrayList())
                    }
                    else -> {
                        // Booleans fall through to here and are stored as an empty string.
                        UserDefaultsSpUtils.setString("${key}_S", "")
                    }
                }
                // For uuid the value is also mirrored into AppInfoData and SpUtil and passed to
                // compareSPAndSD. asString throws for a non-string uuid, and the catch below
                // swallows that after the typed entry is already written.
                if ("uuid" == key) {
                    val uuid = value.asString();
                    AppInfoData.setUuid(uuid)
                    SpUtil.setStringValue(reactContext, key, uuid)
                    AccountSDFileUtil.getInstance().compareSPAndSD(reactContext, key, uuid)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The promise resolves with an empty string whether or not storing succeeded.
        promise.resolve("")
    }

    @ReactMethod
    fun all(promise: Promise) {
        val result = Arguments.createMap()
        val map = UserDefaultsSpUtils.getAll()
        for ((key, value1) in map) {
            try {
                // The tag is whatever follows the last underscore, so "a_b_S" yields the string
                // key "a_b". A key with no underscore makes substring throw, and the catch skips
                // only that entry.
                val index = key.lastIndexOf("_")
                val realKey = key.substring(0, index)
                when (key.substring(index + 1, key.length)) {
                    "S" -> {
                        result.putString(realKey, value1 as String)
                    }
                    "I" -> {
                        result.putInt(realKey, (value1 as String).toInt())
                    }
                    "D" -> {
                        result.putDouble(realKey, (value1 as String).toDouble())
                    }
                    "L" -> {
                        result.putArray(realKey, UserDefaultsSpUtils.jsonArray2WritableArray(JSON.parseArray(value1 as String)))
                    }
                    "M" -> {
                        result.putMap(realKey, UserDefaultsSpUtils.jsonObject2WritableMap(JSON.parseObject(value1 as String)))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun remove(key: String?, promise: Promise) {
        if (key != null) {
            try {
                val _sps: Set<String> = UserDefaultsSpUtils.getAll().keys
                for (s in _sps) {
                    // Deletes every typed variant of the key, e.g. both "score_I" and "score_S".
                    if (s.startsWith("$key" + "_")) {
                        UserDefaultsSpUtils.removeKey(s)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        promise.resolve("")
    }

}
