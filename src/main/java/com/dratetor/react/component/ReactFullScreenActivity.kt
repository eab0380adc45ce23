/*
 * Hosts a React Native module full-screen in its own Activity, with the module name, initial
 * properties and orientation passed as Intent extras by navToActivitiy. onCreate sets a title-less
 * full-screen window, extends into a display cutout when the device reports one, then mounts the
 * module at once or after the shared ReactInstanceManager finishes creating its context in the
 * background. The companion holds the most recently created instance so finishActivity can close
 * it from elsewhere. Lifecycle events go to the instance manager, back presses go to JavaScript,
 * and activity results go to Proxyer.
 */
package com.dratetor.react.component

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactInstanceManager.ReactInstanceEventListener
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

/**
 * @Usage: 在需要全屏Rn界面 可以使用这个activity
 */
class ReactFullScreenActivity : Activity() {

    companion object {
        private const val TAG = "ReactFoundationActivity"
        private const val KEY_ORIENTATION = "orientation"
        private const val KEY_MODULENAME = "moduleName"
        private const val KEY_INITIALPROPERTIES = "initialProperties"

        /**
         * Set in onCreate, cleared by finishActivity, and cleared in onDestroy only when it still
         * points to the instance being destroyed, so an older instance's destroy cannot clear a
         * newer one.
         */
        var currentActivity: ReactFullScreenActivity? = null
            private set

        /**
         * The extra keys written here must match those read in onCreate and initView; orientation
         * defaults to SCREEN_ORIENTATION_BEHIND.
         */
        fun navToActivitiy(
                activity: Activity,
                moduleName: String,
                initialProperties: Bundle,
                requestedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_BEHIND
        ) {
            val intent = Intent(activity, ReactFullScreenActivity::class.java)
            intent.putExtra(KEY_ORIENTATION, requestedOrientation)
            intent.putExtra(KEY_MODULENAME, moduleName)
            intent.putExtra(KEY_INITIALPROPERTIES, initialProperties)
            activity.startActivity(intent)
        }

        /**
         * Only the latest instance is finished; any earlier ReactFullScreenActivity left on the
         * stack stays open.
         */
        fun finishActivity() {
            currentActivity?.finish()
            currentActivity = null
        }
    }

    private lateinit var mReactRootView: ReactRootView

    /**
     * Kept so onDestroy can detach a listener whose context never finished, which would otherwise
     * call initView on a destroyed Activity.
     */
    private var contextListener: ReactInstanceEventListener? = null

    /**
     * 从组件池中的ReactHelperProtocol获取ReactNativeHost
     */
    private val reactNativeHost: ReactNativeHost
        get() = (ComponentPool.getInstance()
            .getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol)
            ?.reactNativeHost as ReactNativeHost
    /**
     * A getter, so each access looks the host up again in ComponentPool; a missing component or a
     * null manager throws.
     */
    private val reactInstanceManager: ReactInstanceManager
        get() = reactNativeHost.reactInstanceManager
            ?: throw NullPointerException(
                "null cannot be cast to non-null type com.facebook.react.ReactInstanceManager"
            )


    private lateinit var moduleName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        if (hasDisplayCutout() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }

        currentActivity = this
        requestedOrientation = intent.getIntExtra(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_BEHIND)
        moduleName = intent.getStringExtra(KEY_MODULENAME) ?: ""
        mReactRootView = ReactRootView(this)
        // Only outside developer support, and only when context creation has not yet started, does
        // mounting wait for the context-initialized callback.
        if (!reactNativeHost.useDeveloperSupport) {
            if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceEventListener {
                    override fun onReactContextInitialized(context: ReactContext) {
                        Log.i(TAG, "onReactContextInitialized")
                        initView()
                        // Removed after the first callback so initView runs once, not again on
                        // later context creations.
                        reactInstanceManager.removeReactInstanceEventListener(this)
                        contextListener = null
                    }
                }.also { contextListener = it })
                reactInstanceManager.createReactContextInBackground()
                Log.i(TAG, "createReactContextInBackground")
            } else {
                initView()
            }
        } else {
            initView()
        }
    }


    override fun onPause() {
        super.onPause()
        reactInstanceManager.onHostPause(this)
    }


    override fun onResume() {
        super.onResume()
        reactInstanceManager.onHostResume(this)
    }


    override fun onDestroy() {
        // Detaches a still-pending listener when the Activity closes before the context is ready.
        contextListener?.let { reactInstanceManager.removeReactInstanceEventListener(it) }
        contextListener = null
        if (currentActivity === this) {
            currentActivity = null
        }
        reactInstanceManager.onHostDestroy(this)
        // The app is unmounted before the view is detached from its parent.
        mReactRootView.unmountReactApplication()
        val parent = mReactRootView.parent as? ViewGroup
        parent?.removeView(mReactRootView)
        super.onDestroy()
    }


    /**
     * super is not called, so back never finishes the Activity by itself; JavaScript handles it,
     * and with no current context the press is ignored.
     */
    override fun onBackPressed() {
        reactInstanceManager.currentReactContext?.getNativeModule(DeviceEventManagerModule::class.java)
                ?.emitHardwareBackPressed()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result Intent is replaced by an empty one before forwarding.
        Proxyer.getInstance().onActivityResult(requestCode, resultCode, data ?: Intent())
    }


    private fun initView() {
        Log.i(TAG, "initView")
        reactInstanceManager.run {
            mReactRootView.startReactApplication(this, moduleName, intent.getBundleExtra(KEY_INITIALPROPERTIES))
        }
        setContentView(mReactRootView)
        Log.i(TAG, "setContentView")
    }



    /**
     * 是否有刘海屏幕
     */
    private fun hasDisplayCutout(): Boolean {
        // Reads the framework string resource config_mainBuiltInDisplayCutout; an identifier of 0
        // (not found), an empty value or any exception all yield false.
        try {
            val identifier = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
            val cutout = if (identifier > 0) resources.getString(identifier) else null
            return !(cutout == null || TextUtils.isEmpty(cutout))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
