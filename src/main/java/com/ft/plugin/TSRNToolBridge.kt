/*
 * Gives JavaScript clipboard access, manifest meta-data lookup and screen capture. Clipboard calls
 * go straight to the system ClipboardManager. doScreenCapture looks up the TSGeneralComponent
 * registered in ComponentPool by its canonical class name and passes it the path and the promise.
 */
package com.ft.plugin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.ft.plugin.component.TSGeneralComponent
import com.dratetor.router.pool.ComponentPool
import com.jalvivel.foundation.utils.Utility

class TSRNToolBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "TSRNToolBridge"

    @ReactMethod
    fun copyToClipboard(content: String?) {
        try {
            val clipboardManager = reactContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The same string serves as the clip label and as its text.
            clipboardManager?.setPrimaryClip(ClipData.newPlainText(content, content))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun getClipboardContent(promise: Promise) {
        try {
            val clipboardManager = reactContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Reads only the first item, coerced to text so that URI or intent clips still yield a
            // string.
            if (clipboardManager?.hasPrimaryClip()!!) {
                val clip = clipboardManager.primaryClip
                if (clip != null && clip.itemCount > 0) {
                    promise.resolve(clip.getItemAt(0).coerceToText(reactContext).toString())
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty clipboard, an empty clip or any exception all resolve "" rather than rejecting.
        promise.resolve("")
    }

    @ReactMethod
    fun getMetaData(metaKey: String, promise: Promise) {
        // Resolves whatever Utility.getMetaDataString returns for the key, with no fallback value.
        promise.resolve(Utility.getMetaDataString(reactContext, metaKey))
    }

    /** Saves the file at imagePath to DCIM; resolves "" or rejects. */
    @ReactMethod
    fun doScreenCapture(imagePath: String, promise: Promise) {
        (ComponentPool.getInstance().getComponent(TSGeneralComponent::class.java.canonicalName ?: "") as? TSGeneralComponent)
            ?.doScreenCapture(imagePath, promise)
    }
}
