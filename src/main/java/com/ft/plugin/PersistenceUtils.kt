/*
 * Stores typed values under a key in two stores at once, UserDefaultsSpUtils and
 * DiskLruCacheUtils, but every getter reads only from DiskLruCacheUtils. Numbers are kept as text
 * and maps and lists are read back as JSON. get finds a value by its bare key only when it was
 * stored under that key plus "_" and one of the type codes. It looks for the matching cache file,
 * strips the file extension and lets getByRealKey pick the typed getter from the last segment.
 * remove deletes the cache files of a key whose suffix is a known type code.
 */
package com.ft.plugin

import bjm.fastjson.JSON
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.ft.disklrucache.DiskLruCacheUtils
import com.dratetor.router.pool.ProxyPool
import com.dratetor.sdkpermission.util.isHasReadStoragePermission
import com.dratetor.sdkpermission.util.isHasWriteStoragePermission
import java.io.FileNotFoundException
import java.io.FilenameFilter

object PersistenceUtils {

    /**
     * Int
     */
    const val TYPE_INT = "I"

    /**
     * Double
     */
    const val TYPE_DOUBLE = "D"

    /**
     * String
     */
    const val TYPE_STRING = "S"

    /**
     * List<Any>
     */
    const val TYPE_LIST = "L"

    /**
     * Map<String, Any>
     */
    const val TYPE_MAP = "M"

    /**
     * int Values
     */
    fun setInt(key: String, value: Int) {
        UserDefaultsSpUtils.setString(key, value.toString())
        DiskLruCacheUtils.setString(key, value.toString())
    }

    /**
     * An Int written as 42 is read back by parsing the text "42"; a missing or empty entry gives 0
     * rather than null.
     */
    fun getInt(key: String): Int {
        val value = DiskLruCacheUtils.getString(key)
        return if (value.isEmpty()) {
            0
        } else value.toInt()
    }

    /**
     * double value
     * @param key
     * @param value
     */
    fun setDouble(key: String, value: Double) {
        UserDefaultsSpUtils.setString(key, value.toString())
        DiskLruCacheUtils.setString(key, value.toString())
    }

    /**
     * This uses the same text round trip as getInt: 1.5 is stored as "1.5", and an empty entry
     * reads as 0.0.
     */
    fun getDouble(key: String): Double {
        val value = DiskLruCacheUtils.getString(key)
        return if (value.isEmpty()) {
            0.0
        } else value.toDouble()
    }

    /**
     * String value
     * @param key
     * @param value
     */
    fun setString(key: String, value: String) {
        UserDefaultsSpUtils.setString(key, value)
        DiskLruCacheUtils.setString(key, value)
    }

    fun getString(key: String): String {
        return DiskLruCacheUtils.getString(key);
    }

    /**
     * map value
     * @param key
     * @param value
     */
    fun setMap(key: String, value: Map<String, Any>) {
        UserDefaultsSpUtils.setObject(key, value)
        DiskLruCacheUtils.setObject(key, value)
    }

    /**
     * The stored text is parsed as a JSON object and converted to a React Native map; an empty
     * entry returns null instead of a map.
     */
    fun getMap(key: String): WritableMap? {
        val value = DiskLruCacheUtils.getString(key)
        return if (value.isEmpty()) null else UserDefaultsSpUtils.jsonObject2WritableMap(JSON.parseObject(value))
    }

    /**
     * list value
     * @param key
     * @param value
     */
    fun setList(key: String, value: List<Any>) {
        UserDefaultsSpUtils.setObject(key, value)
        DiskLruCacheUtils.setObject(key, value)
    }

    /**
     * This works like getMap but parses a JSON array, and it returns null for an empty entry.
     */
    fun getList(key: String): WritableArray? {
        val value = DiskLruCacheUtils.getString(key)
        return if (value.isEmpty()) null else UserDefaultsSpUtils.jsonArray2WritableArray(JSON.parseArray(value))
    }

    operator fun get(key: String): Any? {
        // Without read permission, or for an empty key, this returns null before the cache
        // directory is touched.
        if (!isHasReadStoragePermission(ProxyPool.instance.context))
            return null
        if (key.isEmpty()) return null
        // Matches files named as the key plus "_" and a type code. Only the first match is
        // used, and File.list gives no fixed order.
        val keys =DiskLruCacheUtils.getCacheDir().list(FilenameFilter { dir, name -> isEntryOf(key, name) })
        return if (keys != null && keys.isNotEmpty()) {
            // This drops the file extension: a file "score_I.0" gives the real key "score_I",
            // which getByRealKey then reads as an Int.
            getByRealKey(keys[0].substring(0, keys[0].lastIndexOf(".")))
        } else {
            null
        }
    }

    fun getByRealKey(realKey: String): Any? {
        if (!isHasReadStoragePermission(ProxyPool.instance.context))
            return null
        if (realKey.isEmpty()) return null
        // Only the last segment after "_" decides the type, so a real key "a_b_S" is read as a
        // String even though the key part itself contains an underscore.
        val realKeys = realKey.split("_")
        val dataType = realKeys[realKeys.size - 1]
        return when (dataType) {
            TYPE_DOUBLE -> {
                getDouble(realKey)
            }
            TYPE_INT -> {
                getInt(realKey)
            }
            TYPE_STRING -> {
                getString(realKey)
            }
            TYPE_LIST -> {
                getList(realKey)
            }
            TYPE_MAP -> {
                getMap(realKey)
            }
            else -> {
                // An unknown type code returns null rather than throwing.
                null
            }
        }
    }

    fun remove(key: String) {
        // Without write permission the call silently does nothing.
        if (!isHasWriteStoragePermission(ProxyPool.instance.context))
            return
        try {
            // Only files of this key with a type code match, so removing "a" deletes "a_S.0"
            // but not "a_b_S.0".
            val keys = DiskLruCacheUtils.getCacheDir().listFiles(FilenameFilter { _, name ->
                isEntryOf(key, name)
            })
            if (null != keys && keys.isNotEmpty()) {
                keys.forEach {
                    it.delete()
                }
            }
        } catch (e: FileNotFoundException) {
        } catch (pE: Exception) {
            pE.printStackTrace()
        }
    }

    private fun isEntryOf(key: String, name: String): Boolean {
        // The key must be followed by "_" and a known code, then optionally "." and anything. For
        // key "a", "a_S.0" matches with type "S", while "a_b_S.0" gives type "b_S" and is
        // rejected.
        if (!name.startsWith("${key}_")) return false
        val type = name.substring(key.length + 1).substringBefore(".")
        return type == TYPE_INT || type == TYPE_DOUBLE || type == TYPE_STRING || type == TYPE_LIST || type == TYPE_MAP
    }
}
