package com.ft.plugin

import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray

/**
 * Runtime permissions asked from JS. The activity's answer comes back through
 * BridgeComponent.onRequestPermissionsResult, which hands request code 256 to [permission].
 */
class TSRNAndroidPermissionBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val REQUEST_CODE = 256

        /** The request in progress. */
        var permission: EasyPermission? = null
    }

    override fun getName(): String = "TSRNAndroidPermissionBridge"

    /** Resolves 0 when all are granted, 1 when refused, 2 when refused for good (settings page needed). */
    @ReactMethod
    fun requestPermissions(permissions: ReadableArray, promise: Promise) {
        val activity = currentActivity
        if (activity == null) {
            promise.resolve(1)
            return
        }
        permission = EasyPermission.with(activity, object : PermissionResultCallBack {
            override fun onBasicPermissionSuccess() = promise.resolve(0)
            override fun onBasicPermissionFailed() = promise.resolve(1)
            override fun onBasicPermissionFailedNeedRational() = promise.resolve(2)
        })
        permission?.requestPermissions(activity, ReadableUtil.convertToCollection(permissions).toTypedArray(), REQUEST_CODE)
    }
}
