/*
 * Opens the Android system share sheet with an ACTION_SEND intent for text, image or link content
 * taken from a ShareInfo, then reports the result. share() first stores the context, info and
 * (outside React Native) the listener in the singleton's fields, then picks a private builder by
 * share type; the builders read those fields back, so they only work after share has set them.
 * When the React Native SDK is running, results go to JavaScript as an event (0 for success, 1 for
 * an unsupported type); otherwise they go to the ShareListener. Success is reported as soon as
 * startActivity returns, not when the user finishes sharing.
 */
package com.ft.plugin.shared.system

import android.content.Context
import android.content.Intent
import com.facebook.react.ReactInstanceManager
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareType
import java.io.File

/**
 * One shared instance, so each share call overwrites the context and info left by the previous
 * call.
 */
class SystemShareHelper {
    private var context: Context? = null
    private var shareInfo: ShareInfo? = null
    private var shareListener: ShareListener? = null
    /**
     * Read once per share call so the builders and the error branch all use the same reporting
     * path.
     */
    private var isRnRunning = false

    companion object {
        @Volatile
        private var instance: SystemShareHelper? = null
        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second read inside synchronized stops two threads from each creating one.
         */
        fun getInstance(): SystemShareHelper {
            var helper = instance
            if (helper == null)
                synchronized(this) {
                    helper = instance
                    if (helper == null) {
                        helper = SystemShareHelper()
                        instance = helper
                    }
                }
            return helper!!
        }
    }


    fun share(context: Context, shareInfo: ShareInfo, shareListener: ShareListener?) {
        isRnRunning = BaseSdkTools.getInstance().isRNSdkRunning
        // Under React Native the new listener is not stored; any listener left from an earlier
        // call stays in the field but is not called, because isRnRunning sends results to
        // emitEvent.
        if (!isRnRunning) this.shareListener = shareListener
        this.shareInfo = shareInfo
        this.context = context
        val intent = Intent(Intent.ACTION_SEND)
        // Lets the receiving app read the content URI placed in EXTRA_STREAM by the image case.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        when (shareInfo.shareType) {
            ShareType.Text -> shareText(intent)
            ShareType.Image -> shareImage(intent)
            ShareType.Http -> shareHtml(intent)
            else -> {
                if (isRnRunning) emitEvent(1)
                else shareListener?.shareError(shareInfo, SharePlatformType.system)
            }
        }
    }

    private fun shareText(intent: Intent) {
        val title = shareInfo?.title
        val url = shareInfo?.url
        // A non-empty title is sent alone and the url is dropped; only an empty title falls back
        // to the url.
        intent.putExtra(Intent.EXTRA_TEXT, title?.ifEmpty { url })
        intent.type = "text/plain"
        context?.startActivity(intent)
        if (isRnRunning) emitEvent(0)
        else shareListener?.shareSuccess(shareInfo!!, SharePlatformType.system)
    }

    private fun shareImage(intent: Intent) {
        val file = File(shareInfo?.imagePath)
        // For example, package com.example.app gives the authority
        // "com.example.app.system.share.provider".
        val authority = context?.packageName + ".system.share.provider"
        intent.putExtra(
            Intent.EXTRA_STREAM, SystemShareProvider.getUriForFile(context, authority, file)
        )
        intent.type = "image/*"
        context?.startActivity(intent)
        if (isRnRunning) emitEvent(0)
        else shareListener?.shareSuccess(shareInfo!!, SharePlatformType.system)
    }

    private fun shareHtml(intent: Intent) {
        intent.putExtra(Intent.EXTRA_TEXT, shareInfo?.url)
        intent.type = "text/html"
        context?.startActivity(intent)
        if (isRnRunning) emitEvent(0)
        else shareListener?.shareSuccess(shareInfo!!, SharePlatformType.system)
    }

    /**
     * Returns silently, sending nothing, if no component is registered under the protocol's
     * canonical name, if it is not a ReactHelperProtocol, or if it has no ReactInstanceManager.
     */
    private fun emitEvent(code: Int) {
        val component = ComponentPool.instance
            .getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
        val protocol: ReactHelperProtocol = (component as? ReactHelperProtocol)?: return
        val instanceManager = protocol.reactInstanceManager as ReactInstanceManager?
        RnHelper.emitEvent(instanceManager ?: return, "systemShareCallbackListener", code)
    }
}
