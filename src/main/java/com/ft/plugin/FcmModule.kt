/*
 * A React Native module named "FcmModule" that hands JavaScript's init and enterGame calls to a
 * RnFcmComponent. It looks that component up in ComponentPool once, when the module is built,
 * right after inject(this). Both calls receive the same Params object, which this class creates
 * and never fills. requestNotiftiPermission works on its own and does nothing below Android 13. On
 * newer versions it asks a NewPermissionProtocol component for POST_NOTIFICATIONS and only logs
 * the outcome.
 */
package com.ft.plugin

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.PermissionListener
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.NewPermissionProtocol
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params

class FcmModule(reactContext: ReactApplicationContext?) :
    ReactContextBaseJavaModule(reactContext!!) {
    companion object {
        private const val TAG = "FcmModule"
    }

    private val params = Params()

    private lateinit var nativeFcmComponent: RnFcmComponent


    /**
     * inject(this) runs before the component lookup. If the lookup throws
     * NotFoundComponentException, the exception is only printed and the lateinit field stays
     * unset. Later init or enterGame calls then throw UninitializedPropertyAccessException.
     */
    init {
        inject(this)
        try {
            nativeFcmComponent = ComponentPool.instance
                .getComponent(RnFcmComponent::class.java.canonicalName) as RnFcmComponent
        } catch (e: NotFoundComponentException) {
            e.printStackTrace()
        }

    }

    /**
     * JavaScript reaches this module under this name.
     */
    override fun getName(): String {
        return "FcmModule"
    }

    /**
     * 初始化
     */
    @ReactMethod
    fun init() {
        nativeFcmComponent.init(params)

    }


    @ReactMethod
    fun requestNotiftiPermission() {
        //---- 请求通知权限start -----
        Debugger.info(TAG, "requestNotiftiPermission")
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Older devices
        // skip the whole check and only log.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            val activity = currentActivity
            // A null current activity is not treated as granted, so it also falls through to the
            // request branch.
            if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                Debugger.info(TAG, "requestNotiftiPermission,已授权")
            } else {
                //申请权限
                val pers = arrayOf(
                    Manifest.permission.POST_NOTIFICATIONS
                )
                // The safe cast yields null when the pool returns a component of another type, and
                // then no request is made.
                val permissionRequest = ComponentPool.instance
                    .getComponent(NewPermissionProtocol::class.java.canonicalName ?: "") as? NewPermissionProtocol
                // Both callbacks only log, so nothing is reported back to JavaScript.
                permissionRequest?.checkPermission(pers, object : PermissionListener {
                    override fun requestError(msg: String) {
                        Debugger.info(TAG, "requestNotiftiPermission error：$msg")
                    }

                    override fun requestSuccess(msg: String) {
                        Debugger.info(TAG, "requestNotiftiPermission success：$msg")
                    }

                })
            }
        }
        //---- 请求通知权限end -----
    }

    @ReactMethod
    fun enterGame() {
        nativeFcmComponent.enterGame(params)
    }
}
