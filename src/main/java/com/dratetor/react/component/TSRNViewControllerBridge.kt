/*
 * A React Native native module that lets JavaScript show a module either in a new
 * ReactFullScreenActivity or as a full-screen dialog over the current Activity. showModule chooses
 * by the isOpenNewActivity option; the dialog path runs on the UI thread, waits for the React
 * context when needed, then puts a fresh ReactRootView in an XXDialog. The view and the dialog are
 * recorded under the module name in rootViews and dialogs, so hideModule and hideAllModule can
 * unmount and cancel them later. The exported constants give JavaScript the orientation values it
 * passes as the orientation option.
 */
package com.dratetor.react.component

import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactInstanceManager.ReactInstanceEventListener
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.dratetor.react.component.navigation.R
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.renrilix.xxdialog.DialogViewHolder
import com.renrilix.xxdialog.XXDialog

/**
 * @Description: use for react native present view controller
 */
class TSRNViewControllerBridge(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Root views and dialogs are keyed by module name. Showing the same name again releases the
     * earlier entries first, so only the latest one stays shown.
     */
    private val rootViews: MutableMap<String, ReactRootView> = mutableMapOf()

    /**
     * Filled only once initView runs, so while a modal waits for its context its name is in
     * rootViews but not yet here.
     */
    private val dialogs: MutableMap<String, XXDialog> = mutableMapOf()

    /**
     * These integers are what JavaScript is expected to pass as options.orientation to showModule
     * or showPortrait.
     */
    override fun getConstants(): Map<String, Any> {
        return mapOf(
                "SCREEN_ORIENTATION_SENSOR_LANDSCAPE" to ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,  //屏幕方向：横屏，方向感应
                "SCREEN_ORIENTATION_SENSOR_PORTRAIT" to ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,    //屏幕方向：竖屏，方向感应
                "SCREEN_ORIENTATION_LANDSCAPE" to ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,          //屏幕方向：横屏
                "SCREEN_ORIENTATION_PORTRAIT" to ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,           //屏幕方向：竖屏
                "SCREEN_ORIENTATION_BEHIND" to ActivityInfo.SCREEN_ORIENTATION_BEHIND             //屏幕方向：跟随Activity背后一方或者被系统忽略
        )
    }

    override fun getName() = "TSRNViewControllerBridge"

    @ReactMethod
    fun showModule(name: String, options: ReadableMap, promise: Promise) {
        Debugger.info("showModule $name", this.name)
        // Falls back to the ProxyPool context, and the cast throws if that context is not an
        // Activity.
        val currentActivity = currentActivity ?: (ProxyPool.instance.context as Activity)
        // The whole options map, including control keys such as isOpenNewActivity and orientation,
        // becomes the module's initial properties.
        val initialProperties = readableMap2Bundle(options)
        // hasKey is checked first because ReadableMap getters throw on a missing key.
        if (options.hasKey("isOpenNewActivity") && options.getBoolean("isOpenNewActivity")) { //启动另外一个Activity
            if (options.hasKey("orientation")) {
                ReactFullScreenActivity.navToActivitiy(
                        currentActivity,
                        name,
                        initialProperties,
                        options.getInt("orientation")
                )
            } else {
                ReactFullScreenActivity.navToActivitiy(
                        currentActivity,
                        name,
                        initialProperties
                )
            }
            // Resolves as soon as the Activity is started, not when the module has mounted.
            promise.resolve("")
        } else {
            // Promise resolution for the dialog path happens inside showModal, once the view is
            // mounted.
            currentActivity.runOnUiThread { showModal(currentActivity, name, initialProperties, promise) }
        }
    }

    @ReactMethod
    fun hideModule(name: String, options: ReadableMap?, promise: Promise) {
        Debugger.info("hideModule $name", this.name)
        val currentActivity =
            currentActivity
                    ?: (ProxyPool.instance.context as Activity)
        // Finishes the current full-screen Activity whatever the name, then releases only the
        // dialog registered under that name; options is not read.
        currentActivity.runOnUiThread {
            ReactFullScreenActivity.finishActivity()
            hideModal(name)
            promise.resolve("")
        }
    }

    @ReactMethod
    fun hideAllModule(promise: Promise) {
        Debugger.info("hideAllModule", this.name)
        val currentActivity =
            currentActivity
        currentActivity?.run {
            runOnUiThread {
                ReactFullScreenActivity.finishActivity()
                // With no name, hideModal releases every registered modal.
                hideModal()
                promise.resolve("")
            }
        }
    }

    /**
     * Unlike showModule, this always opens ReactFullScreenActivity and never a dialog.
     */
    @ReactMethod
    fun showPortrait(name: String, options: ReadableMap, promise: Promise) {
        Debugger.info("showPortrait $name", this.name)
        val currentActivity = currentActivity
        val activity =
            currentActivity
                    ?: (ProxyPool.instance.context as Activity)
        val initialProperties = readableMap2Bundle(options)
        if (options.hasKey("orientation")) {
            ReactFullScreenActivity.navToActivitiy(activity, name, initialProperties, options.getInt("orientation"))
        } else {
            ReactFullScreenActivity.navToActivitiy(activity, name, initialProperties)
        }
        promise.resolve("")
    }

    @ReactMethod
    fun hidePortrait(name: String, options: ReadableMap?, promise: Promise) {
        Debugger.info("hidePortrait $name", this.name)
        val currentActivity = currentActivity
        currentActivity?.run {
            runOnUiThread {
                // Closes only the full-screen Activity; dialogs in rootViews are left as they are.
                ReactFullScreenActivity.finishActivity()
                promise.resolve("")
            }
        }
    }

    private fun showModal(
            activity: Activity,
            name: String,
            initialProperties: Bundle,
            promise: Promise
    ) {
        // Releasing any earlier entry of the same name first keeps at most one root view and one
        // dialog per name.
        releaseReactRootView(name)
        val view = ReactRootView(activity)
        // Registered before the context is ready so a hide call in the meantime can still find and
        // unmount the view.
        rootViews[name] = view
        val reactHelperProtocol = ComponentPool.getInstance()
            .getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol ?: return
        val reactInstanceManager = reactHelperProtocol.reactInstanceManager as ReactInstanceManager
        if (!reactHelperProtocol.isUseDeveloperSupport) {
            if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                // Waits for the first context initialization, mounts the dialog, resolves the
                // promise and then detaches itself so it fires once.
                reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceEventListener {
                    override fun onReactContextInitialized(context: ReactContext) {
                        initView(activity, reactInstanceManager, view, name, initialProperties)
                        promise.resolve("")
                        reactInstanceManager.removeReactInstanceEventListener(this)
                    }
                })
                reactInstanceManager.createReactContextInBackground()
            } else {
                initView(activity, reactInstanceManager, view, name, initialProperties)
                promise.resolve("")
            }
        } else {
            initView(activity, reactInstanceManager, view, name, initialProperties)
            promise.resolve("")
        }
    }

    private fun initView(
            activity: Activity,
            instanceManager: ReactInstanceManager,
            mReactRootView: ReactRootView,
            name: String,
            initialProperties: Bundle
    ) {
        // The dialog is shown, and stored under the name, before the application starts in the
        // root view.
        val dialog = showDialog(activity, mReactRootView)
        dialogs[name] = dialog
        mReactRootView.startReactApplication(instanceManager, name, initialProperties)
    }

    private fun showDialog(activity: Activity, view: View): XXDialog {
        // convertView is empty because the ReactRootView passed in is the dialog's whole content.
        val dialog = object : XXDialog(activity, view, R.style.dialog_style) {
            override fun convertView(holder: DialogViewHolder?) {
            }
        }
        val window = dialog.window!!
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        window.attributes = getParams(window)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        // Not focusable while it appears; once shown, the Activity's systemUiVisibility is copied
        // onto the dialog's decor view and focus is allowed again, so the dialog keeps the
        // Activity's full-screen system UI state.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // On key release, back goes to JavaScript as a hardware back press and is consumed, while
        // other keys go to the current Activity's onKeyUp; key presses (ACTION_DOWN) are not
        // consumed.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    reactContext.getNativeModule(DeviceEventManagerModule::class.java)?.emitHardwareBackPressed()
                    return@setOnKeyListener true
                } else {
                    return@setOnKeyListener currentActivity?.onKeyUp(keyCode, event) == true
                }
            }
            false
        }
        // Neither back nor an outside tap can dismiss the dialog, so it closes only through the
        // hide methods.
        dialog.setCancelAble(false).setCanceledOnTouchOutside(false)
        // When the Activity is finishing the dialog is never shown, but it is still returned and
        // stored by the caller.
        if (!activity.isFinishing) {
            EditTextHelper.addShowDialog(dialog.dialog)
            dialog.showDialog()
            window.decorView.systemUiVisibility =
                    activity.window.decorView.systemUiVisibility
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        // Pairs with addShowDialog above so EditTextHelper stops tracking the dialog once it is
        // dismissed.
        dialog.setDialogDismissListener { di -> EditTextHelper.removeDialog(di as Dialog) }
        return dialog
    }

    /**
     * Builds new layout params that replace the window's attributes: RGBA_8888, match-parent in
     * both directions and full-screen; on Android P and later it also uses short-edge cutout mode
     * and changes the decor view's flags in place.
     */
    private fun getParams(window: Window): WindowManager.LayoutParams {
        val mParams = WindowManager.LayoutParams()
        mParams.format = PixelFormat.RGBA_8888
        mParams.flags =
                (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT
        // Android 9.0 刘海屏处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            val decorView = window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
        // Only on API 26 and 27 is the window type set to an application panel; other versions
        // keep the default type.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        }
        mParams.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        return mParams
    }

    private fun hideModal(name: String? = null) {
        if (name == null) {
            // Keys are copied first because releaseReactRootView removes entries from rootViews,
            // which would break iteration over the live key set.
            val allName = rootViews.keys.toMutableList()
            for (key in allName) {
                releaseReactRootView(key)
            }
        } else {
            releaseReactRootView(name)
        }
    }

    private fun releaseReactRootView(name: String) {
        Debugger.info("releaseReactRootView $name", this.name)
        // Removing the entry before cleanup makes a second release for the same name a no-op.
        val view = rootViews.remove(name)
        view?.run {
            try {
                unmountReactApplication()
                // If the view has no parent this cast throws; the exception is caught after the
                // unmount has already run, and the dialog is still cancelled below.
                val parent = parent as ViewGroup
                parent.removeView(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val dialog = dialogs.remove(name)
        dialog?.run { cancelDialog() }
    }

    //ReadableMap to Bundle
    private fun readableMap2Bundle(readableMap: ReadableMap): Bundle {
        // A null result from Arguments.toBundle becomes an empty Bundle, so callers always get a
        // non-null value.
        return Arguments.toBundle(readableMap) ?: Bundle()
    }
}
