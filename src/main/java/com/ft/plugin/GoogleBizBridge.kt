/*
 * A React Native module exposed as "GoogleBiz" that forwards Google sign-in calls to
 * GoogleLoginUtils. googleInit passes a client ID and runs the setup on the current activity's UI
 * thread. googleLogin hands the JavaScript Promise to GoogleLoginUtils to settle, and googleLogout
 * signs out.
 */
package com.ft.plugin

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.ft.plugin.utils.GoogleLoginUtils
import com.dratetor.router.internal.Debugger
import com.dratetor.router.process.inject

class GoogleBizBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    val TAG = "Google";
    init {
        inject(this)
    }

    override fun getName(): String = "GoogleBiz"

    @ReactMethod
    fun googleInit( clientId:String) {
        Debugger.info("google init ", TAG)
        // With no current activity, the safe call skips initialization entirely.
        currentActivity?.runOnUiThread {
            GoogleLoginUtils.initGoogleLogin(currentActivity, clientId)
        }
    }

    @ReactMethod
    fun googleLogin(promise: Promise) {
        Debugger.info("googleLogin: ", TAG)
        GoogleLoginUtils.login( promise)
    }

    @ReactMethod
    fun googleLogout() {
        Debugger.info("googleLogout: ", TAG)
        GoogleLoginUtils.signOut()
    }
}
