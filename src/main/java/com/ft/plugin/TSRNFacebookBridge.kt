/*
 * Bridges Facebook login, logout, sharing, login-state checks and app-event logging to React
 * Native JavaScript. The constructor runs inject and then looks up TSRNFacebookComponent in
 * ComponentPool, and logEvent goes through that component. Login and share are handed to the
 * FacebookAuth and FacebookShare singletons on the current Activity's UI thread, which settle the
 * promise. Constants are the String constants of AppEventsConstants, found by reflection.
 */
package com.ft.plugin

import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.foundation.utils.Utility
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.utils.NotFoundComponentException

/**
 * Facebook 登录/登出/分享/事件上报桥接模块
 */
class TSRNFacebookBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * This stays uninitialized when the component lookup fails, and logEvent then does nothing.
     */
    private lateinit var nativeFacebookComponent: TSRNFacebookComponent

    init {
        // inject runs before the lookup. Only NotFoundComponentException is caught, so other
        // failures from the lookup or the cast leave the constructor.
        inject(this)
        try {
            nativeFacebookComponent = ComponentPool.getInstance()
                .getComponent(TSRNFacebookComponent::class.java.canonicalName!!) as TSRNFacebookComponent
        } catch (e: NotFoundComponentException) {
            e.printStackTrace()
        }

    }

    companion object {
        private val TAG = TSRNFacebookBridge::class.java.simpleName
    }

    override fun getName(): String {
        return "TSRNFacebookBridge"
    }

    override fun getConstants(): Map<String, Any> {
        val constants = mutableMapOf<String, Any>()
        // Each public field's value is read statically; only String values are exported, under the
        // field's own name. For example, a field EVENT_NAME_X holding "fb_x" is exported as
        // EVENT_NAME_X → "fb_x".
        for (field in AppEventsConstants::class.java.fields) {
            val value = field.get(null)
            if (value is String) {
                constants[field.name] = value
            }
        }
        return constants
    }

    @ReactMethod
    fun debug(enable: Boolean) {
        FacebookSdk.setIsDebugEnabled(enable)
    }

    @ReactMethod
    fun login(permission: ReadableArray, promise: Promise) {
        // Without a current Activity the promise is rejected.
        val activity = currentActivity
        if (activity != null) {
            activity.runOnUiThread {
                FacebookAuth.getInstance().login(activity, permission, promise)
            }
        } else {
            promise.reject("NO_ACTIVITY", "Current activity is null")
        }
    }

    @ReactMethod
    fun logout() {
        // When the SDK is not initialized, nothing happens, and no result is reported back in
        // either case.
        if (FacebookSdk.isInitialized()) {
            FacebookAuth.getInstance().logout()
        }
    }

    @ReactMethod
    fun share(map: ReadableMap, promise: Promise) {
        // Same pattern as login: run on the UI thread when an Activity exists, otherwise reject
        // with NO_ACTIVITY.
        val activity = currentActivity
        if (activity != null) {
            activity.runOnUiThread {
                FacebookShare.getInstance().share(activity, map, promise)
            }
        } else {
            promise.reject("NO_ACTIVITY", "Current activity is null")
        }
    }

    @ReactMethod
    fun isLogined(promise: Promise) {
        promise.resolve(AccessToken.isCurrentAccessTokenActive())
    }

    @ReactMethod
    fun isAppInstalled(promise: Promise) {
        // Checks whether the Facebook app is installed by its package name.
        val installed = Utility.isAppInstall(reactApplicationContext, "com.facebook.katana")
        promise.resolve(installed)
    }

    @ReactMethod
    fun logEvent(event: String, value: String?, parameters: ReadableMap?) {
        if (!::nativeFacebookComponent.isInitialized) {
            return
        }
        // A null parameters map passes a null bundle.
        val bundle = if (parameters != null) ReadableUtil.convertToBundle(parameters) else null
        if (!value.isNullOrEmpty()) {
            nativeFacebookComponent.logEvent(event, value.toDouble(), bundle)
        } else {
            nativeFacebookComponent.logEvent(event, bundle)
        }
    }

}
