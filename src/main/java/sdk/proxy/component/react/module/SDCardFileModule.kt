/*
 * Gives React Native JS existence checks, reads, writes, deletes and MD5 lookups across five
 * roots: the app's internal files and cache directories, its external files directory for a given
 * type, its external cache directory, and the external storage root. Every method first passes the
 * relative path from JS through sandboxFile, which rejects paths that resolve outside the chosen
 * root. Each method catches any exception, prints it and resolves a default instead of rejecting:
 * false, an empty string or null. Delete methods take no promise, so JS gets no result from them.
 */
package sdk.proxy.component.react.module

import android.os.Environment
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.FileUtil
import com.dratetor.router.helper.ToolHelper
import com.dratetor.sdkpermission.util.isHasReadStoragePermission
import com.dratetor.sdkpermission.util.isHasWriteStoragePermission
import java.io.File

@Suppress("unused")
class SDCardFileModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JS looks the module up under this string, so changing it breaks those lookups.
     */
    override fun getName(): String {
        return "SDCardFileModule"
    }

    /**
     * Copies every public String-typed field of Environment into the constants map React Native
     * hands to JS, keyed by field name. For example, DIRECTORY_DOWNLOADS maps to its
     * directory-name value, which JS can pass back as dicType.
     */
    override fun getConstants(): MutableMap<String, Any?> {
        val constants = mutableMapOf<String, Any?>()
        try {
            val clazz = Environment::class.java
            val fields = clazz.fields
            for (field in fields) {
                field.isAccessible = true
                if (field.type == String::class.java) {
                    val name = field.name
                    // Passing null reads a static field. If any read throws, the remaining fields
                    // are skipped and the entries gathered so far are returned.
                    val value = field[null]
                    constants[name] = value
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return constants
    }

    /**
     * Resolves relativePath under base and throws SecurityException when the canonical target lies
     * outside it. Canonicalizing resolves ".." and symbolic links, so "a/../../x" under
     * /data/files becomes /data/x and is rejected. The returned File is the uncanonicalized one.
     */
    private fun sandboxFile(base: File?, relativePath: String): File {
        val file = File(base, relativePath)
        // A null base, possible from getExternalFilesDir or externalCacheDir, makes File(base,
        // relativePath) relative to the working directory, and File("") canonicalizes to that same
        // directory, so the check is made against it.
        val root = (base ?: File("")).canonicalFile
        val target = file.canonicalFile
        // The trailing separator keeps a sibling such as /data/files2 from passing
        // startsWith("/data/files"). It is not doubled when the root is already "/".
        val prefix = if (root.path.endsWith(File.separator)) root.path else root.path + File.separator
        // A target equal to the root itself is accepted.
        if (target != root && !target.path.startsWith(prefix)) {
            throw SecurityException("Path is outside of base directory: $relativePath")
        }
        return file
    }

    /**
     * A rejected path or any other failure resolves false and returns early, so the promise is
     * resolved only once.
     */
    @ReactMethod
    fun isSandboxFileExist(relativePath: String, promise: Promise) {
        var exist = false;
        try {
            val file = sandboxFile(reactApplicationContext.filesDir, relativePath);
            exist = file.exists()
        } catch (e: Exception) {
            e.printStackTrace()
            promise.resolve(false)
            return;
        }

        promise.resolve(exist);
    }

    /**
     * A missing file, a rejected path or any failure all resolve an empty string, just as an empty
     * file does.
     */
    @ReactMethod
    fun readSandboxFile(relativePath: String, promise: Promise) {
        var content = "";
        try {
            val file = sandboxFile(reactApplicationContext.filesDir, relativePath);
            // Parent directories are created even for reads, so reading a missing file still
            // leaves its directory behind.
            file.parentFile?.mkdirs()
            if (file.exists()) {
                content = String(FileUtil.getFileContent(file.absolutePath));
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(content);
    }

    /**
     * The promise resolves null after both a successful save and a caught exception, so the result
     * carries no status.
     */
    @ReactMethod
    fun writeSandboxFile(relativePath: String, content: String, promise: Promise) {
        try {
            val file = sandboxFile(reactApplicationContext.filesDir, relativePath);
            file.parentFile?.mkdirs()
            FileUtil.saveFile(file.absolutePath, content);
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(null);
    }

    /**
     * The parent directory is created before the delete runs, so a missing parent is recreated as
     * a side effect.
     */
    @ReactMethod
    fun deleteSandboxFile(relativePath: String) {
        try {
            val file = sandboxFile(reactApplicationContext.filesDir, relativePath);
            file.parentFile?.mkdirs()
            FileUtil.delete(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves the string from getFileMD5ToString. It resolves an empty string if the file is
     * missing, fileTool() is null, the tool returns null, or anything throws.
     */
    @ReactMethod
    fun getSandboxFileMd5(relativePath: String, promise: Promise) {
        var md5 = "";
        try {
            val file = sandboxFile(reactApplicationContext.filesDir, relativePath);
            file.parentFile?.mkdirs()
            if (file.exists()) {
                md5 = ToolHelper.fileTool()?.getFileMD5ToString(file) ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(md5);
    }

    /**
     * This method and the four after it repeat the filesDir methods above, with cacheDir as the
     * root.
     */
    @ReactMethod
    fun isSandboxCacheFileExist(relativePath: String, promise: Promise) {
        var exist = false;
        try {
            val file = sandboxFile(reactApplicationContext.cacheDir, relativePath);
            exist = file.exists()
        } catch (e: Exception) {
            e.printStackTrace()
            promise.resolve(false)
            return;
        }

        promise.resolve(exist);
    }

    /**
     * The same contract as readSandboxFile, scoped to cacheDir.
     */
    @ReactMethod
    fun readSandboxCacheFile(relativePath: String, promise: Promise) {
        var content = "";
        try {
            val file = sandboxFile(reactApplicationContext.cacheDir, relativePath);
            file.parentFile?.mkdirs()
            if (file.exists()) {
                content = String(FileUtil.getFileContent(file.absolutePath));
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(content);
    }

    /**
     * As with writeSandboxFile, null is resolved whatever the outcome.
     */
    @ReactMethod
    fun writeSandboxCacheFile(relativePath: String, content: String, promise: Promise) {
        try {
            val file = sandboxFile(reactApplicationContext.cacheDir, relativePath);
            file.parentFile?.mkdirs()
            FileUtil.saveFile(file.absolutePath, content);
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(null);
    }

    @ReactMethod
    fun deleteSandboxCacheFile(relativePath: String) {
        try {
            val file = sandboxFile(reactApplicationContext.cacheDir, relativePath);
            file.parentFile?.mkdirs()
            FileUtil.delete(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The same fallbacks as getSandboxFileMd5 apply: missing file, absent tool or failure give an
     * empty string.
     */
    @ReactMethod
    fun getSandboxCacheFileMd5(relativePath: String, promise: Promise) {
        var md5 = "";
        try {
            val file = sandboxFile(reactApplicationContext.cacheDir, relativePath);
            file.parentFile?.mkdirs()
            if (file.exists()) {
                md5 = ToolHelper.fileTool()?.getFileMD5ToString(file) ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(md5);
    }

    /**
     * dicType chooses the subdirectory passed to getExternalFilesDir, for example a DIRECTORY_*
     * value from getConstants. When the platform returns null, sandboxFile checks against the
     * working directory.
     */
    @ReactMethod
    fun isSDCardSandboxFileExist(dicType: String, relativePath: String, promise: Promise) {
        var exist = false;
        try {
            val file = sandboxFile(reactApplicationContext.getExternalFilesDir(dicType), relativePath);
            exist = file.exists()
        } catch (e: Exception) {
            e.printStackTrace()
            promise.resolve(false)
            return;
        }

        promise.resolve(exist);
    }

    /**
     * Reads under the typed external files directory, with the same empty-string fallbacks as
     * readSandboxFile.
     */
    @ReactMethod
    fun readSDCardSandboxFile(dicType: String, relativePath: String, promise: Promise) {
        var content = "";
        try {
            val file = sandboxFile(reactApplicationContext.getExternalFilesDir(dicType), relativePath);
            file.parentFile?.mkdirs()
            if (file.exists()) {
                content = String(FileUtil.getFileContent(file.absolutePath));
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(content);
    }

    /**
     * Writes under the typed external files directory, resolving null whatever the outcome.
     */
    @ReactMethod
    fun writeSDCardSandboxFile(dicType: String, relativePath: String, content: String, promise: Promise) {
        try {
            val file = sandboxFile(reactApplicationContext.getExternalFilesDir(dicType), relativePath);
            file.parentFile?.mkdirs()
            FileUtil.saveFile(file.absolutePath, content);
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(null);
    }

    /**
     * Deletes under the typed external files directory, first recreating the parent; JS gets no
     * result.
     */
    @ReactMethod
    fun deleteSDCardSandboxFile(dicType: String, relativePath: String) {
        try {
            val file = sandboxFile(reactApplicationContext.getExternalFilesDir(dicType), relativePath);
            file.parentFile?.mkdirs()
            FileUtil.delete(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The MD5 lookup under the typed external files directory, with an empty string on any miss.
     */
    @ReactMethod
    fun getSDCardSandboxFileMd5(dicType: String, relativePath: String, promise: Promise) {
        var md5 = "";
        try {
            val file = sandboxFile(reactApplicationContext.getExternalFilesDir(dicType), relativePath);
            file.parentFile?.mkdirs()
            if (file.exists()) {
                md5 = ToolHelper.fileTool()?.getFileMD5ToString(file) ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(md5);
    }

    /**
     * These five methods use the app's external cache directory, which may also be null and fall
     * back as sandboxFile describes.
     */
    @ReactMethod
    fun isSDCardSandboxCacheFileExist(relativePath: String, promise: Promise) {
        var exist = false;
        try {
            val file = sandboxFile(reactApplicationContext.externalCacheDir, relativePath);
            exist = file.exists()
        } catch (e: Exception) {
            e.printStackTrace()
            promise.resolve(false)
            return;
        }

        promise.resolve(exist);
    }

    /**
     * The same contract as readSandboxCacheFile, on external cache.
     */
    @ReactMethod
    fun readSDCardSandboxCacheFile(relativePath: String, promise: Promise) {
        var content = "";
        try {
            val file = sandboxFile(reactApplicationContext.externalCacheDir, relativePath);
            file.parentFile?.mkdirs()
            if (file.exists()) {
                content = String(FileUtil.getFileContent(file.absolutePath));
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(content);
    }

    /**
     * Null is resolved whether or not the save succeeded.
     */
    @ReactMethod
    fun writeSDCardSandboxCacheFile(relativePath: String, content: String, promise: Promise) {
        try {
            val file = sandboxFile(reactApplicationContext.externalCacheDir, relativePath);
            file.parentFile?.mkdirs()
            FileUtil.saveFile(file.absolutePath, content);
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(null);
    }

    /**
     * No promise, and the parent is created before deleting.
     */
    @ReactMethod
    fun deleteSDCardSandboxCacheFile(relativePath: String) {
        try {
            val file = sandboxFile(reactApplicationContext.externalCacheDir, relativePath);
            file.parentFile?.mkdirs()
            FileUtil.delete(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves an empty string when the file or the tool is missing.
     */
    @ReactMethod
    fun getSDCardSandboxCacheFileMd5(relativePath: String, promise: Promise) {
        var md5 = "";
        try {
            val file = sandboxFile(reactApplicationContext.externalCacheDir, relativePath);
            file.parentFile?.mkdirs()
            if (file.exists()) {
                md5 = ToolHelper.fileTool()?.getFileMD5ToString(file) ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(md5);
    }

    /**
     * Access to the external storage root is gated on a permission check. Without read permission
     * nothing is checked and false is resolved.
     */
    @ReactMethod
    fun isSDCardFileExist(relativePath: String, promise: Promise) {
        var exist = false;
        try {
            if (reactApplicationContext.isHasReadStoragePermission()) {
                val file = sandboxFile(Environment.getExternalStorageDirectory(), relativePath);
                exist = file.exists()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(exist);
    }

    /**
     * Gated on isHasWriteStoragePermission, and an empty string is resolved when it is denied.
     */
    @ReactMethod
    fun readSDCardFile(relativePath: String, promise: Promise) {
        var content = "";
        try {
            if (reactApplicationContext.isHasWriteStoragePermission()) {
                val file = sandboxFile(Environment.getExternalStorageDirectory(), relativePath);
                file.parentFile?.mkdirs()
                // There is no exists check here, so a missing file goes straight to
                // getFileContent, and an exception from it leaves the empty string.
                content = String(FileUtil.getFileContent(file.absolutePath));
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(content);
    }

    /**
     * Without write permission nothing is written, and the promise still resolves null.
     */
    @ReactMethod
    fun writeSDCardFile(relativePath: String, content: String, promise: Promise) {
        try {
            if (reactApplicationContext.isHasWriteStoragePermission()) {
                val file = sandboxFile(Environment.getExternalStorageDirectory(), relativePath);
                file.parentFile?.mkdirs()
                FileUtil.saveFile(file.absolutePath, content);
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(null);
    }

    /**
     * Without write permission the call does nothing, and JS is never told.
     */
    @ReactMethod
    fun deleteSDCardFile(relativePath: String) {
        try {
            if (reactApplicationContext.isHasWriteStoragePermission()) {
                val file = sandboxFile(Environment.getExternalStorageDirectory(), relativePath);
                file.parentFile?.mkdirs()
                FileUtil.delete(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gated on write permission. A denial, a missing file or an absent tool each resolve an empty
     * string.
     */
    @ReactMethod
    fun getSDCardFileMd5(relativePath: String, promise: Promise) {
        var md5 = "";
        try {
            if (reactApplicationContext.isHasWriteStoragePermission()) {
                val file = sandboxFile(Environment.getExternalStorageDirectory(), relativePath);
                file.parentFile?.mkdirs()
                if (file.exists()) {
                    md5 = ToolHelper.fileTool()?.getFileMD5ToString(file) ?: ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(md5);
    }
}
