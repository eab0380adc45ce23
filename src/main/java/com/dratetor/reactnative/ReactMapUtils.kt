/*
 * Reads typed values from a React Native ReadableMap and returns a fixed fallback constant
 * whenever the map is null or lacks the key, so callers never need their own null or key checks.
 */
package com.dratetor.reactnative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

public object ReactMapUtils {
    val NO_ARRAY_VALUE: ReadableArray = Arguments.createArray()
    /**
     * A stored -999 and a missing key return the same value, so callers cannot tell them apart.
     */
    const val NO_INT_VALUE = -999
    const val NO_STRING_VALUE = ""
    const val NO_DOUBLE_VALUE = 0.0
    const val NO_BOOL_VALUE = false


    fun getMapIntValue(destMap: ReadableMap?, key: String): Int {
        return if (destMap != null && destMap.hasKey(key)) destMap.getInt(key) else NO_INT_VALUE
    }

    fun getMapStringValue(destMap: ReadableMap?, key: String): String {
        // A key that is present but holds a null value also yields the empty string.
        return if (destMap != null && destMap.hasKey(key)) destMap.getString(key) ?: NO_STRING_VALUE else NO_STRING_VALUE
    }

    fun getMapDoubleValue(destMap: ReadableMap?, key: String): Double {
        return if (destMap != null && destMap.hasKey(key)) destMap.getDouble(key) else NO_DOUBLE_VALUE
    }

    fun getMapBoolValue(destMap: ReadableMap?, key: String): Boolean {
        return if (destMap != null && destMap.hasKey(key)) destMap.getBoolean(key) else NO_BOOL_VALUE
    }

    fun getMapArrayValue(destMap: ReadableMap?, key: String): ReadableArray {
            return if (destMap != null && destMap.hasKey(key)) destMap.getArray(key) ?: NO_ARRAY_VALUE else NO_ARRAY_VALUE
    }
}
