/*
 * Lets a script bridge switch screenshot detection on and off, and forwards each detection result
 * to JavaScript. doSystemScreenShot asks for storage read permission. The result goes back through
 * onRequestPermissionsResult to the stored EasyPermission, whose callback registers the observer
 * when permission is granted or reports a failure when it is not. Lifecycle hooks pause, resume or
 * unregister the same lazily built observer. Successes and failures both go to JavaScript as the
 * doSystemScreenShot event: code "0" with imagePath, or code "1".
 */
package com.ft.plugin.screenshot.kt

import android.Manifest
import com.ft.plugin.screenshot.kt.core.OnScreenShotListener
import com.ft.plugin.screenshot.kt.core.ScreenShotObserver
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol

class ScreenShotComponent : ServiceComponent(), OnScreenShotListener {

    companion object {
        private const val REQUEST_CODE_PERMISSIONS = 23911
        private const val SCREEN_SHOT_EVENT_NAME = "doSystemScreenShot"
    }

    /**
     * Built on first use, with this component as its listener, so lifecycle calls and the
     * permission callback all share one observer.
     */
    private val screenShotObserver by lazy {
        ScreenShotObserver(context = context, listener = this)
    }

    /**
     * Replaced on every doSystemScreenShot call, so onRequestPermissionsResult routes the result
     * to the most recent request; it stays null until the first call.
     */
    private var permission: EasyPermission? = null

    private var gameProxyToolProtocol: GameProxyToolProtocol? = null
    private var projectToolProtocol: ProjectToolProtocol? = null



    /**
     * May be called repeatedly; once the observer is registered, a later grant has no effect
     * because register returns early.
     */
    fun doSystemScreenShot() {
        permission = EasyPermission.with(context, permissionResultCallBack)
        permission?.requestPermissions(context, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE_PERMISSIONS)
    }


    /**
     * unregister clears the observer reference, so a later doSystemScreenShot can register again.
     */
    fun closeSystemScreenShot() {
        screenShotObserver.unregister()
    }

    override fun onResume() {
        super.onResume()
        // 状态监听
        screenShotObserver.onResume()
    }

    /**
     * The observer stays registered while paused; it only stops scheduling new checks.
     */
    override fun onPause() {
        super.onPause()
        screenShotObserver.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销
        screenShotObserver.unregister()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only this component's request code is routed; activity!! throws if no activity is
        // attached.
        when (requestCode) {
            // 申请读取外部存储空间的权限回调
            REQUEST_CODE_PERMISSIONS -> permission?.handleResult(activity!!, requestCode, permissions, grantResults)
            else -> {
            }
        }
    }

    /**
     * 权限回调
     */
    private val permissionResultCallBack = object : PermissionResultCallBack {
        override fun onBasicPermissionSuccess() {
            screenShotObserver.register()
        }

        // Both denial paths report through the same failure event as a failed detection.
        override fun onBasicPermissionFailed() {
            onReceiveScreenShotFailure("fail to request storage permission")
        }

        override fun onBasicPermissionFailedNeedRational() {
            projectToolProtocol?.showToast("请去设置中开启存储权限")
            onReceiveScreenShotFailure("permission got failed")
        }

    }

    /**
     * Runs on whatever thread the observer's scheduled task uses, so the emit is moved onto the
     * Main dispatcher.
     */
    override fun onScreenShot(imagePath: String) {
        job = GlobalScope.launch(Dispatchers.Main) {
            Debugger.info("screenShot onScreenShot")
            val map = LinkedHashMap<String, Any>().apply {
                this["code"] = "0"
                this["imagePath"] = imagePath
            }
            val canonicalName = BridgeProtocol::class.java.canonicalName
            // The bridge is looked up on every event; if none is registered, the event is dropped
            // without error.
            val protocol = ComponentPool.instance.getComponent(canonicalName ?: "") as? BridgeProtocol
            protocol?.emitToJavaScript(SCREEN_SHOT_EVENT_NAME, map)
        }
    }


    /**
     * Holds only the most recently launched emit coroutine; each new event overwrites it.
     */
    internal var job: Job? = null

    /**
     * The payload carries only code "1"; msg is not sent to JavaScript.
     */
    override fun onReceiveScreenShotFailure(msg: String) {
        job = GlobalScope.launch(Dispatchers.Main) {
            Debugger.info("screenShot onReceiveScreenShotFailure")
            val map = LinkedHashMap<String, Any>().apply {
                this["code"] = "1"
            }
            val canonicalName = BridgeProtocol::class.java.canonicalName
            val protocol = ComponentPool.instance.getComponent(canonicalName ?: "") as? BridgeProtocol
            protocol?.emitToJavaScript(SCREEN_SHOT_EVENT_NAME, map)
            coroutineContext[Job]?.cancel()
        }

    }
}
