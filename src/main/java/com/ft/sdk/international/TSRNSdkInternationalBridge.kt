/*
 * Exposes language, dock, login-state and exit calls from the SDK singletons to JavaScript as a
 * React Native native module. Each dock call blocks the calling bridge thread until its task has
 * run on the main dispatcher, so the JavaScript call returns only after the dock has changed.
 * setPassPort changes state shared through BaseSdkTools and BJMGFSDKTools, which other SDK code
 * reads to decide whether a user is logged in.
 */
package com.ft.sdk.international

import bjm.fastjson.JSON
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.bean.PassPort
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools
import com.obbedex.ft_sdk_tw.app.tools.DockTypeTools
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class TSRNSdkInternationalBridge(private val reactContext : ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        // JavaScript finds this module under this exact string in NativeModules.
        return "TSRNSdkInternationalBridge"
    }

    @ReactMethod
    fun setLanguage(language: String) {
        // The SDK gets the language first, using the context held by ProxyPool, and the same name
        // is then kept on ProxyPool as the current language.
        BJMGFSdk.getDefault().setLanguage(ProxyPool.getInstance().context,language)
        ProxyPool.getInstance().currentLanguageName = language
    }

    @ReactMethod
    fun setDockType(type: Int) {
        DockTypeTools.getInstance().setSdkType(type)
    }

    @ReactMethod
    fun createDock(isCurrUserStatusOnLine: Boolean) {
        // runBlocking holds the bridge thread until createDockTask finishes on Dispatchers.Main,
        // because dock views must be touched on the main thread.
        runBlocking(Dispatchers.Main) {
            createDockTask(isCurrUserStatusOnLine)
        }
    }

    @ReactMethod
    fun openDock() {
        runBlocking(Dispatchers.Main) {
            openDockTask()
        }
    }

    @ReactMethod
    fun closeDock() {
        runBlocking(Dispatchers.Main) {
            closeDockTask()
        }
    }

    @ReactMethod
    fun removeDock() {
        runBlocking(Dispatchers.Main) {
            removeDockTask()
        }
    }

    @ReactMethod
    fun resetBindEmail() {
        runBlocking(Dispatchers.Main) {
            resetBindEmailTask()
        }
    }

    @ReactMethod
    fun setPassPort(passPortStr: String, promise: Promise) {
        val passPort = JSON.parseObject(passPortStr, PassPort::class.java)
        BaseSdkTools.getInstance().currentPassPort = passPort
        // Both tool singletons are flagged online, so code that reads either flag sees the user as
        // logged in after the passport is set.
        BaseSdkTools.getInstance().isCurrUserStatusOnLine = true
        BJMGFSDKTools.getInstance().isCurrUserStatusOnLine = true

        // The promise resolves with null only after the passport and both flags are set, so
        // awaiting JavaScript can rely on the new state.
        promise.resolve(null)
    }

    @ReactMethod
    fun exitGame() {
        // If projectTool() returns null, the call does nothing.
        ToolHelper.projectTool()?.exitGame()
    }
}
