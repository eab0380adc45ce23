/*
 * Shows a Facebook share dialog from React Native parameters as a process-wide singleton and
 * settles a Promise with the outcome. share reads url, SHARE_TYPE and SHARE_DIALOG_MODE from the
 * map, registers a fresh CallbackManager with a new ShareDialog, then shows either a photo decoded
 * from a file or a link. The promise resolves with the post id on success and is rejected on
 * cancel or error, but only after the host forwards activity results to onActivityResult.
 */
package com.ft.plugin

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.dratetor.reactnative.ReactMapUtils

class FacebookShare {
    companion object {
        val instance by lazy {
            FacebookShare()
        }

        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    private var callbackManager: CallbackManager? = null
    private val TAG = "FacebookShare"

    fun share(activity: Activity, shareParameters: ReadableMap, promise: Promise) {
        callbackManager = CallbackManager.Factory.create()
        ShareDialog(activity).apply {
            // Each share replaces callbackManager, so only the latest dialog's results are
            // delivered.
            registerCallback(callbackManager!!, object : FacebookCallback<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result) {
                    Log.d(TAG, "share.onSuccess")
                    promise.resolve(result.postId)
                }

                override fun onCancel() {
                    Log.d(TAG, "share.onCancel")
                    // Cancellation rejects with an empty code and message.
                    promise.reject("", "", null as Throwable?)
                }

                override fun onError(error: FacebookException) {
                    Log.e(TAG, "share.onError")
                    error.printStackTrace()
                    promise.reject(error)
                }
            })

            val url = ReactMapUtils.getMapStringValue(shareParameters, "url")

            // The type defaults to LINK; valueOf is case-sensitive, so for example "image" fails
            // and falls back to LINK.
            var shareType = ShareType.LINK
            val type = ReactMapUtils.getMapStringValue(shareParameters, "SHARE_TYPE")
            if (type.isNotBlank()) {
                try {
                    shareType = ShareType.valueOf(type)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    shareType = ShareType.LINK
                }
            }

            // The mode must match a ShareDialog.Mode constant name exactly, such as WEB or NATIVE;
            // a blank or unknown value gives AUTOMATIC.
            var shareMode = ShareDialog.Mode.AUTOMATIC

            val shareModeValue = ReactMapUtils.getMapStringValue(shareParameters, "SHARE_DIALOG_MODE")
            if (shareModeValue.isNotBlank()) {
                try {
                    shareMode = ShareDialog.Mode.valueOf(shareModeValue)
                } catch(e: IllegalArgumentException) {
                    e.printStackTrace()
                    shareMode = ShareDialog.Mode.AUTOMATIC
                }
            }

            // For IMAGE, url is treated as a local file path for BitmapFactory.decodeFile, not as
            // a web address.
            if (shareType == ShareType.IMAGE) {
                show(
                    SharePhotoContent.Builder()
                        .addPhoto(
                            SharePhoto.Builder()
                                .setBitmap(BitmapFactory.decodeFile(url))
                                .build()
                        )
                        .build(),
                    shareMode
                )
            } else if (shareType == ShareType.LINK) {
                // A parsed type that is neither IMAGE nor LINK reaches no branch, so no dialog is
                // shown and the promise is left unsettled.
                show(
                    ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .build(),
                    shareMode
                )
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that arrive before any share has run are logged and dropped.
        if (callbackManager != null) {
            callbackManager?.onActivityResult(requestCode, resultCode, data)
        } else {
            Log.e(TAG, "share.onActivityResult: callback is null")
        }
    }
}
