/*
 * Exposes AppsFlyer SDK calls to React Native JavaScript as a native module named
 * TSRNAppsflyerBridge. The AppsFlyer UID reaches JS two ways: as a constant read when the module
 * supplies its constants, and on demand through a promise. Both paths fall back to an empty
 * string. Events go from a JS map straight to the SDK. A failed send is logged and its error code
 * and message are pushed back to JS through a BridgeProtocol component found in ComponentPool,
 * while a successful send is only logged.
 */
package com.ft.plugin

import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.BridgeProtocol
import java.util.LinkedHashMap

class TSRNAppsflyerBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    val TAG = "Appsflyer"

    private var devKey: String = ""
    override fun getName(): String {
        return "TSRNAppsflyerBridge"
    }

    /**
     * If the SDK returns null, JS still gets the appsFlyerUID key with an empty string instead of
     * a missing key.
     */
    override fun getConstants(): MutableMap<String, Any> {
        val constant = LinkedHashMap<String, Any>()

        val appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(reactApplicationContext)

        constant["appsFlyerUID"] = appsFlyerUID ?: ""

        return constant
    }

    @ReactMethod
    fun getAppsFlyerUID(promise: Promise) {
        var uid = ""
        // Any exception from the SDK is printed and swallowed, so the promise is always resolved,
        // with "" on failure, and never rejected.
        try {
            uid = AppsFlyerLib.getInstance().getAppsFlyerUID(reactApplicationContext) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(uid)
    }

    @ReactMethod
    fun setAppIdAnddevKey(appid: String, devKey: String) {

    }

    @ReactMethod
    fun setDebugLog(isDebug: String) {
        Debugger.info("appsflyer setDebugLog $isDebug")
        // Only the exact string "1" turns debug logging on; "true", "0" or any other value turns
        // it off.
        AppsFlyerLib.getInstance().setDebugLog("1" == isDebug)
    }

    @ReactMethod
    fun trackAppLaunch() {

    }

    @ReactMethod
    fun registerUninstall(deviceToken: String) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(reactApplicationContext, deviceToken)
    }

    @ReactMethod
    fun AppsFlyertrackEvents(eventName: String, readableMap: ReadableMap) {
        // The ReadableMap is converted to a plain HashMap because the SDK's logEvent takes a Java
        // map.
        val map = readableMap.toHashMap()
        Debugger.info("appsflyer logEvent,eventName:$eventName, params:$map", TAG)
        AppsFlyerLib.getInstance().logEvent(reactApplicationContext, eventName, map,
            object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    Debugger.info("appsflyer event sent successfully,eventName:$eventName", TAG)
                }

                override fun onError(i: Int, s: String) {
                    Debugger.info(
                        "appsflyer event sent failed,error code:$i,errormsg:$s,eventName:$eventName",
                        TAG
                    )

                    val data = mutableMapOf<String, Any>()
                    // The code is stored as text, so error code 40 reaches JS as "40", matching
                    // the string message.
                    data["errorCode"] = i.toString()
                    data["errorMsg"] = s

                    // 通过组件池查找 BridgeProtocol，把错误转发给 JS
                    val canonicalName = BridgeProtocol::class.java.canonicalName
                    // A null canonical name falls back to an empty lookup key. If no component is
                    // returned, or it is not a BridgeProtocol, the null-checked call skips the
                    // emit and the failure is only logged.
                    val component = ComponentPool.getInstance().getComponent(canonicalName ?: "")
                    val bridgeProtocol: BridgeProtocol? = component as? BridgeProtocol
                    bridgeProtocol?.emitToJavaScript("appsflyer",data)

                }
            })
    }

}
