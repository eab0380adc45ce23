/*
 * Sends game and SDK events, key-value reads and writes, and OkHttp traffic to a React Native
 * console. The event methods wrap their input as JSON and hand it to sendEventDataToRN, which
 * finds the React instance manager through the component pool and emits the payload to JavaScript.
 * Every event method and the interceptor stay inert until startReport sets the shared canReport
 * flag. Until then, events are dropped and requests pass through unchanged. On attach, a stored
 * remote host turns on developer support and points the packager at it.
 */
package com.ft.plugin

import android.content.Context

import bjm.fastjson.JSON
import bjm.fastjson.JSONObject

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.packagerconnection.PackagerConnectionSettings
import com.jalvivel.foundation.utils.SpUtil
import com.ft.plugin.network.NetworkIntercept
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.OkhttpProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactConsoleReportProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

import okhttp3.Interceptor
import okhttp3.Response

class TSRNConsoleReportComponent : ServiceComponent(), ReactBundleProtocol, ReactConsoleReportProtocol, Interceptor, OkhttpProtocol {

    /**
     * Starts false and is only ever set to true by startReport; it is never reset here.
     */
    private var canReport = false

    companion object{
        const val KEY_REMOTE_IP_PORT = "remoteIpPort"

        const val PROXY_ENGINE_TYPE = "ConsoleReport.kEngineType"
        const val PROXY_NET_MONITOR = "ConsoleReport.kNetMonitor"

        private const val PROXY_GAME_SEND_EVENT = "ConsoleReport.kGameSendEventMaster"
        private const val PROXY_SDK_SEND_EVENT  = "ConsoleReport.kSDKSendEventMaster"
        private const val PROXY_GET_STRING_EVENT = "ConsoleReport.kGetStringEvent"
        private const val PROXY_SET_STRING_EVENT = "ConsoleReport.kSetStringEvent"
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // The default of "" makes the non-null assertion hold when nothing is stored, and an empty
        // value skips the debug setup entirely.
        val value = SpUtil.getStringValue(getContext(), KEY_REMOTE_IP_PORT, "")!!
        if(value.isNotEmpty()){
            ComponentEventHelper.eventHandler("useDeveloperSupport","1")
            // Point the packager connection at the stored debug server host
            PackagerConnectionSettings(getContext()).setDebugServerHost(value)
        }
    }

    override fun bundleName(): String? {
        return null
    }

    fun startReport(){
        canReport = true
    }

    override fun gameEventToSDK(string: String) {
        if(!canReport){
            return
        }
        sendEventDataToRN(PROXY_GAME_SEND_EVENT,wrapEventInfo(string,true))
    }

    override fun sdkEventToGame(string: String) {
        if(!canReport){
            return
        }
        sendEventDataToRN(PROXY_SDK_SEND_EVENT,wrapEventInfo(string,false))
    }

    /**
     * Parses the event as a JSON object and adds the direction in place, so {"a":1} with game2Sdk
     * true becomes {"a":1,"eventDirection":"Game->SDK","eventType":"Game->SDK"}; if parseObject
     * returns null, the !! throws.
     */
    private fun wrapEventInfo(string: String, game2Sdk:Boolean) : String {
        val jsonObject = JSON.parseObject(string)!!
        val map = jsonObject as MutableMap<String, Any?>
        map["eventDirection"] = if (game2Sdk) "Game->SDK" else "SDK->Game"
        // The value is read back from the same object, so eventType carries the direction string
        // set on the line above.
        map["eventType"] = jsonObject["eventDirection"]
        return jsonObject.toJSONString()
    }

    /**
     * Sends a one-key object such as {"lang":"en"} under the get event name, leaving engineType
     * empty.
     */
    override fun gameGetValue(key: String, value: String) {
        if(!canReport){
            return
        }
        val jsonObject = JSONObject()
        jsonObject[key] = value
        sendEventDataToRN(PROXY_GET_STRING_EVENT,jsonObject.toJSONString())
    }

    override fun gameSetValue(key: String, value: String) {
        if(!canReport){
            return
        }
        val jsonObject = JSONObject()
        jsonObject[key] = value
        sendEventDataToRN(PROXY_SET_STRING_EVENT,jsonObject.toJSONString())
    }

    /**
     * The payload reaches JavaScript as {name, body:{jsonString, engineType}} on the
     * ConsoleReportFlowToJavaScript event; if no ReactHelperProtocol component is in the pool, the
     * non-null cast below throws.
     */
    fun sendEventDataToRN(name:String, jsonString:String,engineType:String = ""){
        val component = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
        val instanceManger = (component as? ReactHelperProtocol)?.getReactInstanceManager()
        val body = Arguments.createMap()
        body.putString("name",name)
        val reactEventInfo = Arguments.createMap()
        reactEventInfo.putString("jsonString",jsonString)
        reactEventInfo.putString("engineType",engineType)
        body.putMap("body",reactEventInfo)
        RnHelper.emitEvent(instanceManger as ReactInstanceManager,"ConsoleReportFlowToJavaScript", body)
    }

    /**
     * After startReport, every request made through a client that uses this interceptor goes
     * through NetworkIntercept.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        if(!canReport){
            // Pass requests through untouched until reporting has started
            return chain.proceed(chain.request())
        }
        return NetworkIntercept.intercept(chain)
    }

    override fun getReactPackage(): TSRNConsoleReportPackage {
        return TSRNConsoleReportPackage()
    }

    /**
     * Registers this component as an application-level interceptor only, so NetworkIntercept sees
     * requests before any network interceptors run.
     */
    override fun getInterceptors(): List<Interceptor> {
        return listOf<Interceptor>(this)
    }

    override fun getNetworkInterceptors(): List<Interceptor> {
        return emptyList()
    }

    override fun moduleName(): String {
        return "TSRNConsoleReportComponent"
    }
}
