/*
 * Exposes named SharedPreferences files to React Native JavaScript through promise-based methods.
 * The typed put and get pairs go through SPUtils with a file name and key, while getAll, putAll
 * and getAllWithType open the preferences file directly. getAllWithType and putValueWithType form
 * a round trip: the first tags each entry with a type name, and the second uses that tag to
 * restore the native type. putAll stores every value as a string, so its entries come back from
 * getAllWithType tagged "String". Only putValueWithType catches exceptions and rejects its
 * promise.
 */
package sdk.proxy.component.react.module

import android.content.Context

import bjm.fastjson.JSON

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.jalvivel.foundation.utils.SPUtils
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.internal.Debugger

class SpModule(val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    /**
     * JavaScript looks the module up under this name.
     */
    override fun getName(): String = "SpModule"

    @ReactMethod
    fun putStringValue(fileName: String, key: String, value: String?, promise: Promise) {
        // A null from JavaScript is stored as an empty string, so the key still exists afterwards
        // and containsKey reports true.
        SPUtils.put(fileName, context, key, value ?: "")
        promise.resolve(null)
    }

    @ReactMethod
    fun getStringValue(fileName: String, key: String, promise: Promise) {
        // Whatever SPUtils returns is turned into text with toString, and a null result resolves
        // as an empty string.
        val value = SPUtils.get(fileName, context, key, "")?.toString()
        promise.resolve(value ?: "")
    }

    @ReactMethod
    fun putIntValue(fileName: String, key: String, value: Int?, promise: Promise) {
        SPUtils.put(fileName, context, key, value ?: 0)
        promise.resolve(null)
    }

    @ReactMethod
    fun getIntValue(fileName: String, key: String, promise: Promise) {
        // If the returned value is not an Int, for example a Long, the safe cast gives null and 0
        // is resolved.
        val value = SPUtils.get(fileName, context, key, -999) as? Int
        promise.resolve(value ?: 0)
    }

    @ReactMethod
    fun putBooleanValue(fileName: String, key: String, value: Boolean?, promise: Promise) {
        SPUtils.put(fileName, context, key, value ?: false)
        promise.resolve(null)
    }

    @ReactMethod
    fun getBooleanValue(fileName: String, key: String, promise: Promise) {
        val value = SPUtils.get(fileName, context, key, false) as? Boolean
        promise.resolve(value ?: false)
    }

    @ReactMethod
    fun getBooleanValue2(fileName: String, key: String, defaultValue: Boolean, promise: Promise) {
        // The caller's default is only passed to SPUtils; a non-Boolean result still resolves
        // false, not defaultValue.
        val value = SPUtils.get(fileName, context, key, defaultValue) as? Boolean
        promise.resolve(value ?: false)
    }

    @ReactMethod
    fun putFloatValue(fileName: String, key: String, value: Float?, promise: Promise) {
        SPUtils.put(fileName, context, key, value ?: 0F)
        promise.resolve(null)
    }

    @ReactMethod
    fun getFloatValue(fileName: String, key: String, promise: Promise) {
        // As with getIntValue, a non-Float result resolves 0.
        val value = SPUtils.get(fileName, context, key, -999F) as? Float
        promise.resolve(value ?: 0F)
    }

    @ReactMethod
    fun containsKey(fileName: String, key: String, promise: Promise) {
        val value = SPUtils.contains(fileName, context, key)
        promise.resolve(value)
    }

    @ReactMethod
    fun removeKey(fileName: String, key: String, promise: Promise) {
        SPUtils.remove(fileName, context, key)
        promise.resolve(null)
    }

    @ReactMethod
    fun clear(fileName: String, promise: Promise) {
        SPUtils.clear(fileName, context)
        promise.resolve(null)
    }

    @ReactMethod
    fun getAll(fileName: String, promise: Promise) {
        val map = Arguments.createMap()
        val entries = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).all
        entries?.forEach {
            // Every value is flattened to text: an Int 3 becomes "3", and a null value becomes
            // "null".
            map.putString(it.key, it.value.toString())
        }

        promise.resolve(map)
    }

    @ReactMethod
    fun putAll(fileName: String, readableMap: ReadableMap, promise: Promise) {
        val edit = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        val it = readableMap.keySetIterator()
        while (it.hasNextKey()) {
            val key = it.nextKey()
            val value = when (readableMap.getType(key)) {
                // JavaScript numbers arrive as doubles, so whole numbers drop the fraction: 3.0 is
                // stored as "3", and 2.5 as "2.5".
                ReadableType.Number -> readableMap.getDouble(key).let { if (it % 1 == 0.0) it.toLong().toString() else it.toString() }
                ReadableType.Boolean -> readableMap.getBoolean(key).toString()
                else -> readableMap.getString(key)
            }
            // Every value is written as a string, whatever its JavaScript type.
            edit.putString(key, value)
        }
        // apply writes to disk in the background, so the promise resolves before the file is
        // saved, although reads in this process already see the new values.
        edit.apply()
        promise.resolve(null)
    }

    @ReactMethod
    fun getAllWithType(fileName: String, promise: Promise) {
        val array = Arguments.createArray()
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).all?.forEach {
            val map = Arguments.createMap()
            map.putString("key", it.key)
            val value = it.value

            if (value == null) {
                // Null entries get no "type" field.
                map.putString("value", "")
            } else {
                when (value) {
                    is String -> {
                        map.putString("value", value)
                        map.putString("type", "String")
                    }

                    is Boolean -> {
                        map.putBoolean("value", value)
                        map.putString("type", "Boolean")
                    }

                    is Int -> {
                        // Int goes to JavaScript as a number, while Long and Float go as text;
                        // putValueWithType parses that text back with toLong and toFloat.
                        map.putInt("value", value)
                        map.putString("type", "Int")
                    }

                    is Long -> {
                        map.putString("value", value.toString())
                        map.putString("type", "Long")
                    }

                    is Float -> {
                        map.putString("value", value.toString())
                        map.putString("type", "Float")
                    }

                    is Set<*> -> {
                        // The set is sent as fastjson JSON array text, which putValueWithType
                        // parses back into a MutableSet.
                        map.putString("value", JSON.toJSONString(value))
                        map.putString("type", "Set")
                    }

                    else -> {
                        // The map is still pushed, carrying only the key.
                        Debugger.info("$name unknown type, ${it.key}, ${it.value}")
                    }
                }
            }

            array.pushMap(map)
        }

        promise.resolve(array)
    }

    @ReactMethod
    fun putValueWithType(fileName: String, readableMap: ReadableMap, promise: Promise) {
        try {
            val key = ReactMapUtils.getMapStringValue(readableMap, "key")
            val type = ReactMapUtils.getMapStringValue(readableMap, "type")
            // getAllWithType sends Int and Boolean values as JS numbers and booleans, so those are
            // read as such; everything else comes as text.
            val value = when (readableMap.getType("value")) {
                // This uses the same trimming as putAll, so an Int 7 that arrives as 7.0 becomes
                // "7" and toInt succeeds.
                ReadableType.Number -> readableMap.getDouble("value").let { if (it % 1 == 0.0) it.toLong().toString() else it.toString() }
                ReadableType.Boolean -> readableMap.getBoolean("value").toString()
                else -> ReactMapUtils.getMapStringValue(readableMap, "value")
            }

            // An unrecognised type writes nothing but still resolves. Unparsable text such as
            // "abc" for Int throws and is rejected below. toBoolean turns any text other than
            // "true", in any case, into false.
            when (type) {
                "String" -> SPUtils.put(fileName, context, key, value)
                "Int" -> SPUtils.put(fileName, context, key, value.toInt())
                "Set" -> SPUtils.put(fileName, context, key, JSON.parseObject(value, MutableSet::class.java))
                "Long" -> SPUtils.put(fileName, context, key, value.toLong())
                "Float" -> SPUtils.put(fileName, context, key, value.toFloat())
                "Boolean" -> SPUtils.put(fileName, context, key, value.toBoolean())
            }
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }
}
