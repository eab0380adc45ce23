/*
 * Provides stateless helpers for a code-push patch flow: reading and writing JSON files, a CRC32
 * checksum of a file, an OkHttp client with short timeouts, file deletion, and copying a download
 * stream into the context's encrypted patch file. It also reports patch progress in three shapes:
 * a JSON envelope on the component event bus, an event to the React Native instance from the
 * component pool, or a flat JSONObject for the caller. The JSON, checksum and stream-copy helpers
 * print errors and return fallback results instead of throwing, so callers must check what comes
 * back.
 */
package com.ft.sdk.patch.helper

import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager

import com.ft.sdk.patch.CodePushContext
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import okhttp3.OkHttpClient
import sdk.proxy.protocol.FileToolProtocol
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import java.util.zip.CheckedInputStream
import kotlin.io.copyTo
import kotlin.io.use

object CodePushHelper {

    /**
     * Used for the connect, read and write timeouts alike, so each phase gets 5000 ms.
     */
    private const val NETWORK_TIMEOUT_MILLISECONDS = 5000L

    /**
     * write json to file
     */
    fun writeToJson(json: JSONObject, file: File) {
        try {
            val jsonString = json.toString()
            // writeText replaces any existing content and encodes as UTF-8.
            file.writeText(jsonString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * parse json from file
     */
    fun readFromJson(file: File): JSONObject {
        return try {
            file.inputStream().use { fis ->
                val inArr = ByteArray(1024)
                // Reads in 1024-byte chunks until read returns -1; a 2500-byte file is copied as
                // 1024, 1024 and 452 bytes.
                var size = fis.read(inArr)
                val json = ByteArrayOutputStream()
                while (size >= 0) {
                    json.write(inArr, 0, size)
                    size = fis.read(inArr)
                }
                // ByteArrayOutputStream.toString decodes with the platform default charset, which
                // may differ from the UTF-8 used by writeToJson.
                JSON.parseObject(json.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception while opening, reading or parsing gives a new empty object, so callers
            // cannot tell a failure from an empty JSON file.
            JSONObject()
        }
    }

    /**
     * Calculate the Crc value of the file
     */
    fun getCrcValue(file: File): String {
        // CheckedInputStream updates this CRC32 with every byte read, so draining the stream one
        // byte at a time computes the checksum.
        val cur = CRC32()
        try {
            file.inputStream().use { input ->
                CheckedInputStream(input, cur).use { fos ->
                    while (fos.read() >= 0) {
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returned as the unsigned 32-bit value in decimal; a missing file gives "0", and a read
        // that fails partway returns the checksum of the bytes read so far.
        return cur.value.toString()
    }

    /**
     * Create Okhttp instance
     */
    fun createOkHttpClient(): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder().apply {
            connectTimeout(NETWORK_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
            readTimeout(NETWORK_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
            writeTimeout(NETWORK_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
            retryOnConnectionFailure(true)
        }
        return clientBuilder.build()
    }

    /**
     * Collect events through routed cross-end event bus
     */
    fun emitEvent(
        isForceUpdate: String,
        sProcessState: String,
        sErrorCode: String,
        sPatchId: String,
        sUrl: String,
        sExtraParam: String
    ) {
        val data = JSONObject().apply {
            // The isForceUpdate string is passed through unchanged as the event type.
            put("s_event_type", isForceUpdate)
            put("s_process_state", sProcessState)
            put("s_errorcode", sErrorCode)
            put("s_patch_id", sPatchId)
            put("s_url", sUrl)
            put("s_extra_param", sExtraParam)
        }
        val dataInfo = JSONObject().apply {
            put("eventName", "receiveNativeCollect")
            put("eventData", data)
        }
        // The payload is nested under eventData beside a fixed eventName and sent on the bus as a
        // string.
        ComponentEventHelper.eventHandler("controllEvent", dataInfo.toString())
    }

    /**
     * collect bundle download events
     * Only supported by React Native
     */
    fun bundleDownloadCollect(
        isForceUpdate: String,
        sProcessState: String,
        sErrorCode: String,
        sPatchId: String,
        sUrl: String,
        sExtraParam: String,
    ) {
        val params = JSONObject().apply {
            // mode is 2 only when isForceUpdate is exactly "1"; any other value, such as "0" or
            // "true", gives 0.
            put("mode", if ("1" == isForceUpdate) 2 else 0)
            // toInt throws NumberFormatException for a non-numeric state such as "" or "3a", and
            // nothing here catches it.
            put("patch", sProcessState.toInt())
            put("name", sPatchId)
            put("downloadUrl", sUrl)
            put("errorCode", sErrorCode)
            put("packageSize", sExtraParam)
        }
        val canonicalName = ReactHelperProtocol::class.java.canonicalName
        val protocol =
            ComponentPool.getInstance().getComponent(canonicalName ?: "") as? ReactHelperProtocol
        // Requires a ReactHelperProtocol component registered in the pool; if none is found, the
        // null cannot be cast to ReactInstanceManager and the call throws.
        RnHelper.emitEvent(
            protocol?.reactInstanceManager as ReactInstanceManager,
            "kSDKPatchEvent",
            params.toString()
        )
    }

    /**
     * create collection params
     */
    fun createNewCollectionParams(
        sProcessState: String,
        sPatchId: String,
        sUrl: String,
        sErrorCode: String,
        sExtraParam: String
    ): JSONObject {
        return JSONObject().apply {
            put("event_type", 1)
            // Same conversion as in bundleDownloadCollect, so a non-numeric state throws here as
            // well; event_type and patch_type are always 1.
            put("process_state", sProcessState.toInt())
            put("patch_id", sPatchId)
            put("patch_url", sUrl)
            put("patch_type", 1)
            put("error_code", sErrorCode)
            put("extra_params", sExtraParam)
        }
    }

    /**
     * Use old collection params
     */
    @Suppress
    private fun collectOldCollection(
        isForceUpdate: String,
        sProcessState: String,
        sErrorCode: String,
        sPatchId: String,
        sUrl: String,
        sExtraParam: String
    ) {
        val collectInfo = CollectInfo()
        // A force update ("1") is reported as type "5"; every other value becomes "3".
        collectInfo.eventType = when(isForceUpdate)  {"1" -> "5"; else -> "3" }
        collectInfo.processState = sProcessState
        collectInfo.errorCode = sErrorCode
        collectInfo.patchId = sPatchId
        collectInfo.url = sUrl
        collectInfo.extraParams = sExtraParam
        val canonicalName = CollectionProtocol::class.java.canonicalName
        val collectionService =
            ComponentPool.getInstance().getComponent(canonicalName ?: "") as? CollectionProtocol
        // If no CollectionProtocol component is registered, the event is dropped silently.
        collectionService?.collectSdkPatchDownload(collectInfo)
    }

    /**
     * delete file
     */
    fun deleteFile(path: String) {
        deleteFile(File(path))
    }

    /**
     * delete file
     */
    fun deleteFile(file: File) {
        // A missing path is a no-op rather than an error.
        if (!file.exists()) {
            return
        }
        if (file.isDirectory) {
            // Directories go to the file tool; if ToolHelper.fileTool() returns null, the
            // directory is left in place.
            val protocol: FileToolProtocol? = ToolHelper.fileTool()
            protocol?.deleteAllFilesOfDir(file)
        } else {
            file.delete()
        }
    }

    /**
     * write the input stream to the encrypted patch file
     */
    fun writeToFile(
        inputStream: InputStream,
        codePushContext : CodePushContext
    ): String {
        try {
            inputStream.use { inputStream ->
                deleteFile(codePushContext.codePushPatchEncryptedFile)
                FileOutputStream(codePushContext.codePushPatchEncryptedFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            // An empty string means success.
            return "";
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the exception message is returned; a null message becomes the text
            // "null".
            return e.message.toString();
        }
    }
}
