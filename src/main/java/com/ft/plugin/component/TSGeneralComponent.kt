/*
 * Saves a screenshot file into the device's DCIM collection and settles a React Native promise.
 * The promise resolves with an empty string on success and rejects with an empty-message exception
 * otherwise. On Android 10 and later the file goes straight to TSGeneralHelper. On older versions
 * the write-storage permission is requested first through EasyPermission, and its result comes
 * back through onRequestPermissionsResult to drive either the copy or the rejection.
 */
package com.ft.plugin.component

import android.os.Build

import com.facebook.react.bridge.Promise
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack

class TSGeneralComponent : ExtendServiceComponent() {

    /**
     * Kept from the request in doScreenCapture so the later permission result reaches the same
     * instance; null until a request is made on a pre-Android 10 device.
     */
    private var easyPermission: EasyPermission? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the screen-capture request code is forwarded; other codes are left to the
        // superclass call above.
        when (requestCode) {
            REQUEST_CODE_SCREENCAPTURE -> {
                getActivity()?.let { activity ->
                    easyPermission?.handleResult(activity, requestCode, permissions, grantResults)
                }
            }
            else -> {

            }
        }
    }

    fun doScreenCapture(imagePath: String, promise: Promise) {
        // Without an activity, neither the permission request nor the folder name can be resolved,
        // so the promise is rejected at once.
        val activity = getActivity() ?: run { notifyScreenCaptureResultToGame(false, promise, ""); return }
        // From Android 10 the copy goes through MediaStore, so no storage permission is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            moveFileToDCIM(imagePath, promise)
        } else {
            easyPermission = EasyPermission.with(activity,
                object : PermissionResultCallBack {
                    override fun onBasicPermissionFailed() {
                        notifyScreenCaptureResultToGame(false, promise, "")
                    }

                    override fun onBasicPermissionFailedNeedRational() {
                        notifyScreenCaptureResultToGame(false, promise, "")
                    }

                    override fun onBasicPermissionSuccess() {
                        moveFileToDCIM(imagePath, promise)
                    }
                })

            easyPermission?.requestPermissions(
                activity, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_SCREENCAPTURE
            )
        }
    }

    fun moveFileToDCIM(imagePath: String, promise: Promise) {
        try {
            // The app label names the DCIM folder; fall back to the project title (also when the
            // label is no resource)
            val appTitle : String = getActivity()?.applicationInfo?.takeIf { it.labelRes != 0 }?.let { it ->
                getActivity()?.getResources()?.getString(it.labelRes) ?: projectInfo().appTitle
            } ?: projectInfo().appTitle

            // Each listener outcome settles the promise. An exception thrown by the helper, such
            // as for a missing input file, rejects it through the catch instead.
            TSGeneralHelper.moveFileToDCIM(context, imagePath, appTitle, object : TSGeneralHelper.MoveFileListener {
                override fun success() {
                    notifyScreenCaptureResultToGame(true, promise, "")
                }

                override fun error() {
                    notifyScreenCaptureResultToGame(false, promise, "")
                }
            })
        } catch (e : java.lang.Exception){
            e.printStackTrace()
            notifyScreenCaptureResultToGame(false, promise, "")
        }
    }

    private fun notifyScreenCaptureResultToGame(result: Boolean, promise: Promise, msg: String) {
        if (result) {
            promise.resolve("")
        } else {
            promise.reject(Exception(msg))
        }
    }

    companion object {
        /**
         * Request code that ties the permission result back to doScreenCapture.
         */
        private const val REQUEST_CODE_SCREENCAPTURE = 145
    }
}
