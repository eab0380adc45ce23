/*
 * Converts React Native bridge values into Android types. convertToBundle and convertToArray call
 * each other to walk nested values, so a map inside an array becomes a Bundle element and an array
 * inside a map becomes a list entry. convertToCollection turns an array into a list of strings.
 */
package com.ft.plugin

import android.os.Bundle
import android.os.Parcelable
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableMapKeySetIterator
import com.facebook.react.bridge.ReadableType

object ReadableUtil {

    /**
     * ReadableMap--->Bundle
     *
     * @param readableMap
     * @return
     */
    fun convertToBundle(readableMap: ReadableMap): Bundle {
        val bundle = Bundle()
        val keys: ReadableMapKeySetIterator = readableMap.keySetIterator()
        while (keys.hasNextKey()) {
            val key = keys.nextKey()
            val dataType: ReadableType = readableMap.getType(key)
            when (dataType) {
                // A null value is still stored under its key, so the key remains present in the
                // Bundle.
                ReadableType.Null -> bundle.putString(key, null)
                ReadableType.Boolean -> bundle.putBoolean(key, readableMap.getBoolean(key))
                // Every number becomes a Double because the bridge reports only a Number type: a
                // JavaScript 3 arrives as 3.0.
                ReadableType.Number -> bundle.putDouble(key, readableMap.getDouble(key))
                ReadableType.String -> bundle.putString(key, readableMap.getString(key))
                ReadableType.Map -> bundle.putBundle(
                    key,
                    readableMap.getMap(key)?.let { convertToBundle(it) }
                )
                // The converted list can hold Doubles, Booleans, Strings, Bundles or nested lists;
                // because of generic erasure, the cast does not check its elements at runtime.
                ReadableType.Array -> bundle.putParcelableArrayList(
                    key,
                    readableMap.getArray(key)?.let { convertToArray(it) } as ArrayList<Parcelable>?
                )
            }
        }
        return bundle
    }

    /**
     * ReadableArray--->ArrayList<Any>
     *
     * @param readableArray
     * @return
     */
    fun convertToArray(readableArray: ReadableArray): ArrayList<*> {
        val arrayList = ArrayList<Any?>()
        for (i in 0 until readableArray.size()) {
            val dataType = readableArray.getType(i)
            when (dataType) {
                ReadableType.Null -> arrayList.add(null)
                ReadableType.Boolean -> arrayList.add(readableArray.getBoolean(i))
                // As in convertToBundle, every number is added as a Double.
                ReadableType.Number -> arrayList.add(readableArray.getDouble(i))
                ReadableType.String -> arrayList.add(readableArray.getString(i))
                ReadableType.Map -> arrayList.add(
                    readableArray.getMap(i)?.let { convertToBundle(it) }
                )
                ReadableType.Array -> arrayList.add(
                    readableArray.getArray(i)?.let { convertToArray(it) }
                )
            }
        }
        return arrayList
    }

    /**
     * ReadableArray--->ArrayList<String>
     *
     * @param readableArray
     * @return
     */
    fun convertToCollection(readableArray: ReadableArray): Collection<String> {
        val arrayList = ArrayList<String>()
        for (i in 0 until readableArray.size()) {
            // toString turns a null element into the text "null" instead of dropping it, so the
            // result keeps the same size as the input.
            arrayList.add(readableArray.getString(i).toString())
        }
        return arrayList
    }
}
