/*
 * Wraps Facebook Login as a process-wide singleton and bridges its outcome to a React Native
 * Promise. login creates a fresh CallbackManager, registers it with LoginManager and starts a
 * read-permission login; the host activity must then pass its activity results to
 * onActivityResult, which hands them to that manager so the registered callback can settle the
 * promise. Because each login replaces callbackManager, only the latest login receives results.
 */
package com.ft.plugin

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableArray

class FacebookAuth {
    companion object {
        val instance by lazy {
            FacebookAuth()
        }

        /**
         * The lazy property already compiles to getInstance on the JVM, so this function is
         * renamed to instanceOf to avoid a clashing signature.
         */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    private var callbackManager: CallbackManager? = null
    private val TAG = "FacebookAuth"

    fun login(activity: Activity, permission: ReadableArray, promise: Promise) {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                Log.d(TAG, "login.onSuccess")
                // Success resolves with the access token string only.
                promise.resolve(result.accessToken.token)
            }

            override fun onCancel() {
                Log.d(TAG, "login.onCancel")
                // Cancellation rejects with an empty code and message, so JavaScript cannot tell
                // it from other empty rejections by code alone.
                promise.reject("", "", null as Throwable?)
            }

            override fun onError(exception: FacebookException) {
                Log.e(TAG, "login.onError")
                exception.printStackTrace()
                promise.reject(exception)
            }
        })

        LoginManager.getInstance()
            .logInWithReadPermissions(
                activity,
                ReadableUtil.convertToCollection(permission)
            )
    }

    fun logout() {
        // When the SDK has not been initialized, logout does nothing.
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that arrive before any login has run are logged and dropped.
        if (callbackManager != null) {
            callbackManager?.onActivityResult(requestCode, resultCode, data)
        } else {
            Log.e(TAG, "login.onActivityResult: callback is null")
        }
    }
}
