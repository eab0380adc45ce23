/*
 * Exposes debug-console settings and a small string cache to React Native. getConstants gives
 * JavaScript start-up values taken from a system property, app metadata and a code-push component,
 * while setDebugIpPort stores an address through SpUtil. The three cache methods share one
 * SharedPreferences file, keyed by the caller's type. They lock on the module instance, so one
 * method's read-modify-write cannot interleave with another's.
 */
package com.ft.plugin

import android.content.Context

import bjm.fastjson.JSONArray
import bjm.fastjson.JSONObject

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.jalvivel.foundation.utils.SpUtil
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.utils.SystemPropUtils

class TSRNConsoleReportBridge(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    companion object {
        /**
         * Name of the SharedPreferences file shared by saveDetectionCache, getSaveCache and
         * removeSaveCache.
         */
        private const val SP_NAME = "ConsoleReport"
    }

    override fun getName(): String {
        return "TSRNConsoleReportBridge"
    }

    override fun getConstants(): Map<String, Any>? {
        val constants: MutableMap<String, Any> = mutableMapOf()
        val property = SystemPropUtils.getProp("debug.ft.start.console")
        val deviceStr = JSONObject()
        deviceStr["startConsole"] = property
        // JavaScript receives two empty strings followed by a JSON text such as {"startConsole":
        // value}, which holds the system property read above.
        constants["launchArguments"] = arrayListOf("", "", deviceStr.toString())
        val plistMap: MutableMap<String, String> = mutableMapOf()
        plistMap["planChannelId"] = ToolHelper.appTool()?.getMetaData("planChannelId") ?: ""
        ComponentPool.instance.getComponent(
            ReactCodePushProtocol::class.java.canonicalName ?: ""
        ).let {
            // If the component is missing or is not a ReactCodePushProtocol, as? gives null and
            // CFBundleVersion falls back to "".
            val codePushProtocol = it as? ReactCodePushProtocol
            plistMap["CFBundleVersion"] = codePushProtocol?.patchVersionCode ?: ""
        }
        constants["mainBundlePlist"] = plistMap
        return constants
    }

    @ReactMethod
    fun setDebugIpPort(ipport: String) {
        // Stored under the key "remoteIpPort" through SpUtil, not in the ConsoleReport file.
        SpUtil.setStringValue(reactApplicationContext, "remoteIpPort", ipport)
    }

    @ReactMethod
    fun setConsoleCanConnect(canConnect: String) {

    }

    @ReactMethod
    fun saveDetectionCache(type: String, data: String) {
        synchronized(this) {
            val sharedPreferences =
                reactApplicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            val dataSet = sharedPreferences.getStringSet(type, mutableSetOf())
            // Android does not allow changes to the set that getStringSet returns, so it is copied
            // first. Because the result is stored back as a set, duplicates merge: saving "x"
            // twice keeps one "x".
            val dataList = dataSet!!.toMutableList()
            dataList.add(data)
            sharedPreferences.edit().putStringSet(type, dataList.toSet()).apply()
        }
    }

    @ReactMethod
    fun getSaveCache(type: String, promise: Promise) {
        synchronized(this) {
            val sharedPreferences =
                reactApplicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            val dataSet = sharedPreferences.getStringSet(type, mutableSetOf())
            // A type that is missing or has no entries resolves to the JSON text "[]".
            if (dataSet.isNullOrEmpty()) {
                promise.resolve("[]")
            } else {
                // Only the first entry in the set's iteration order is returned, wrapped in a
                // one-element JSON array such as ["x"], even when more are stored.
                val dataList = dataSet.toList()[0]
                val res = JSONArray()
                res.add(dataList)
                promise.resolve(res.toJSONString())
            }
        }
    }

    @ReactMethod
    fun removeSaveCache(type: String, data: String) {
        synchronized(this) {
            val sharedPreferences =
                reactApplicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            val dataSet = sharedPreferences.getStringSet(type, mutableSetOf())
            if (!dataSet.isNullOrEmpty()) {
                val dataList = dataSet.toMutableList()
                // Drops the first entry in the set's iteration order, the one getSaveCache reads,
                // and writes the rest back. A missing or empty set is left as it is.
                dataList.removeAt(0)
                sharedPreferences.edit().putStringSet(type, dataList.toSet()).apply()
            }

        }
    }

    @ReactMethod
    fun checkReqMonitorSwitch() {

    }

    @ReactMethod
    fun setMonitorUrlList(finalMonitorUrlList: ReadableArray, finalExclusiveMonitorList: ReadableArray) {
    }

    @ReactMethod
    fun setMonitorHookUrlCfgArr(backJson: ReadableArray, deviceMac: String) {

    }
}
