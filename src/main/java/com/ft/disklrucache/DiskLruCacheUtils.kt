/*
 * Keeps string values on external storage in a DiskLruCache capped at 100MB, under a folder per
 * package. setString and getString each check the matching storage permission, open a fresh cache,
 * do one edit or read at value index 0, and close the cache in a finally block. setObject
 * serializes to JSON and reuses setString. Errors are logged or printed, and reads fall back to an
 * empty string.
 */
package com.ft.disklrucache

import android.os.Environment
import bjm.fastjson.JSON
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import com.dratetor.sdkpermission.util.isHasReadStoragePermission
import com.dratetor.sdkpermission.util.isHasWriteStoragePermission
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

object DiskLruCacheUtils {
    private const val MAX_SIZE = 100 * 1024 * 1024L // 100MB

    /**
     * 保存目录
     */
    fun getCacheDir(): File {
        // The directory is the external storage root, then hwy, then the package name; it is
        // created on demand and the mkdirs result is ignored.
        val context = ProxyPool.instance.getContext()
        val root = File(Environment.getExternalStorageDirectory(),
                "hwy")
        val file = File(root, context.packageName)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    @Throws(IOException::class)
    private fun createDiskLruCache(): DiskLruCache {
        // App version 1 with one value per entry, which is why only index 0 is read and written
        // below.
        return DiskLruCache.open(getCacheDir(), 1, 1, MAX_SIZE)
    }

    fun setString(key: String, value: String) {
        // Without write permission, the value is silently not stored.
        if (!isHasWriteStoragePermission(ProxyPool.instance.getContext())) return
        try {
            val diskLruCache = createDiskLruCache()
            try {
                // edit can return null while another edit of the key is open, and then nothing is
                // written.
                val editor = diskLruCache.edit(key)
                editor?.set(0, value)
                editor?.commit()
            } finally {
                // Closing on every path matters because each call opens its own cache instance.
                diskLruCache.close()
            }

            Debugger.info("DiskLruCacheUtils setString key = $key, value = $value")
        } catch (e: FileNotFoundException) {
            Debugger.info("DiskLruCacheUtils setString: $e")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getString(key: String): String {
        // Without read permission this returns an empty string, which looks the same as a missing
        // key.
        if (!isHasReadStoragePermission(ProxyPool.instance.getContext())) return ""
        var result = ""
        try {
            val diskLruCache = createDiskLruCache()
            try {
                // A missing entry makes get return null, which becomes an empty string.
                result = diskLruCache.get(key)?.getString(0) ?: ""
            } finally {
                diskLruCache.close()
            }
        } catch (e: FileNotFoundException) {
            Debugger.info("DiskLruCacheUtils getString: $e")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun setObject(key: String, value: Any) {
        val json = JSON.toJSONString(value)
        setString(key, json)
    }
}
