/*
 * Hosts a React Native screen inside a plain Activity. navToActivitiy launches it with the
 * orientation as an extra. onCreate applies that orientation and injects dependencies, then either
 * starts the app in a ReactRootView right away or waits for a background-created React context.
 * The last created instance is kept statically, so finishActivity can dismiss dialogs, release
 * EditTextHelper and finish it from elsewhere. Lifecycle callbacks, back presses, activity results
 * and permission results are forwarded to the React instance manager, to JavaScript or to Proxyer.
 */
package sdk.proxy.component.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.dratetor.multibundle.protocol.MultiBundleProtocol
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import sdk.proxy.component.FoundationComponent

/**
 * 一个React 容器Activity
 */
class ReactFoundationActivity : Activity() {

    companion object {
        private const val TAG = "ReactFoundationActivity"
        /**
         * Set in onCreate and cleared only by finishActivity.
         */
        private var currentActivity: ReactFoundationActivity? = null
        fun getCurrentActivity(): ReactFoundationActivity? {
            return currentActivity
        }

        fun navToActivitiy(activity: Activity, requestedOrientation: Int) {
            val i = Intent(activity, ReactFoundationActivity::class.java)
            i.putExtra("orientation", requestedOrientation)
            activity.startActivity(i)
        }

        fun finishActivity() {
            // Does nothing when no instance is recorded. The static reference is cleared either
            // way.
            getCurrentActivity()?.releaseReactRootView()
            currentActivity = null
        }
    }
    private var reactHelperProtocol: ReactHelperProtocol? = null
    private var codePushProtocol: ReactCodePushProtocol? = null
    private var multiBundleProtocol: MultiBundleProtocol? = null

    private var foundationComponent: FoundationComponent? = null
    private val reactNativeHost: ReactNativeHost
        get() = reactHelperProtocol?.reactNativeHost as ReactNativeHost
    private val reactInstanceManager: ReactInstanceManager?
        get() = reactNativeHost.reactInstanceManager

    private lateinit var mReactRootView: ReactRootView

    /**
     * Kept so onDestroy can detach the listener if the screen closes before the React context is
     * ready.
     */
    private var contextListener: ReactInstanceManager.ReactInstanceEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Short-edges mode lets content extend into the cutout area. It is applied only when the
        // framework reports a cutout and the API level is at least 28.
        if (hasDisplayCutout() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            val layoutParams = window.attributes
            @SuppressLint("NewApi")
            layoutParams.layoutInDisplayCutoutMode = LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = layoutParams
        }

        currentActivity = this@ReactFoundationActivity
        // Defaults to SCREEN_ORIENTATION_BEHIND when started without the extra.
        requestedOrientation = intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_BEHIND)

        // Must run before the first use of reactNativeHost, which depends on reactHelperProtocol.
        inject(this)

        mReactRootView = ReactRootView(this)
        val reactInstanceManager = reactNativeHost.reactInstanceManager
        Debugger.info("onCreate", TAG)

        // Without developer support, the view can start only once a React context exists. If
        // creation has not begun, a one-shot listener calls initView and removes itself, and
        // creation is then started in the background. With developer support, or when creation has
        // already begun, initView runs immediately.
        if (!reactNativeHost.useDeveloperSupport) {
            if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
                    override fun onReactContextInitialized(context: ReactContext) {
                        Debugger.info("onReactContextInitialized", TAG)
                        initView()
                        reactInstanceManager.removeReactInstanceEventListener(this)
                    }
                }.also { contextListener = it })
                reactNativeHost.reactInstanceManager.createReactContextInBackground()
                Debugger.info("createReactContextInBackground", TAG)
            } else {
                initView()
            }
        } else {
            initView()
        }
    }

    private fun initView() {
        Debugger.info("initView ${foundationComponent?.getModuleName()}", TAG)
        // When the module name is null, nothing is mounted and no content view is set.
        foundationComponent?.getModuleName()?.run {
            mReactRootView.startReactApplication(reactInstanceManager, this, null)
            setContentView(mReactRootView)
            Debugger.info("setContentView", TAG)
        }
    }

    override fun onPause() {
        super.onPause()
        reactInstanceManager?.onHostPause(this)
    }

    override fun onResume() {
        super.onResume()
        reactInstanceManager?.onHostResume(this)
    }

    override fun onDestroy() {
        contextListener?.let { reactInstanceManager?.removeReactInstanceEventListener(it) }
        reactInstanceManager?.onHostDestroy(this)
        // mReactRootView is always assigned in onCreate, so it is initialised here. It is
        // unmounted and then detached from any parent.
        mReactRootView.unmountReactApplication()
        (mReactRootView.parent as? ViewGroup)?.removeView(mReactRootView)
        super.onDestroy()
    }

    /**
     * super is not called, so the back key does not finish the activity here. Instead, an
     * onBackPressed event with an empty payload goes to JavaScript, and nothing happens while no
     * React context exists.
     */
    override fun onBackPressed() {
        val instanceManager = reactInstanceManager
        if (instanceManager != null) {
            val reactContext = instanceManager.currentReactContext
            if (reactContext != null) {
                val emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                emitter?.emit("onBackPressed", "")
            }
        }
    }

    //------释放Activity资源相关
    private fun dismissDialogs() {
        EditTextHelper.getShowDialogs()?.filterNotNull()?.forEach {
            it.cancel()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result Intent is replaced by an empty one before forwarding.
        Proxyer.getInstance().onActivityResult(requestCode, resultCode, data ?: Intent())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Proxyer.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun releaseReactRootView() {
        dismissDialogs()
        // EditTextHelper is released on the UI thread, while finish is called directly on the
        // current thread.
        runOnUiThread {
            EditTextHelper.release()
        }
        finish()
    }

    /**
     * 刘海屏\水滴屏检测
     */
    private fun hasDisplayCutout(): Boolean {
        return try {
            // Looks up the framework string resource config_mainBuiltInDisplayCutout. A missing
            // resource (id 0), an empty value or any exception means no cutout.
            val mainBuiltInDisplayCutoutResId: Int = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
            val mainBuiltInDisplayCutout: String? = if (mainBuiltInDisplayCutoutResId > 0) resources.getString(mainBuiltInDisplayCutoutResId) else null
            mainBuiltInDisplayCutout != null && !TextUtils.isEmpty(mainBuiltInDisplayCutout)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }
}
