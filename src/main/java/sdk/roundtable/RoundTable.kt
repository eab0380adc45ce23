/*
 * Static entry points, exposed to Java through JvmStatic, let the game push lifecycle and game
 * events, store and read key-value strings, and fetch the ad code. Events are queued on one shared
 * Dispatcher as call objects. Key-value traffic goes straight to Proxyer. When ComponentPool holds
 * a component under IntelligentProtocol's canonical name, game events, writes and reads are
 * mirrored to it.
 */
package sdk.roundtable

import android.app.Activity

import bjm.fastjson.JSONObject

import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.utils.Params
import com.dratetor.session.Dispatcher

import kotlin.jvm.JvmStatic

import sdk.roundtable.call.Cocos2dEventCall
import sdk.roundtable.call.Cocos2dLifecycleCall

class RoundTable {
    companion object {
        private val dispatcher = Dispatcher()

        @JvmStatic
        @Throws(InterruptedException::class)
        fun dispatchLiveEvent(event: String, objects: Array<Any>) {
            dispatcher.enqueue(Cocos2dLifecycleCall(event, objects))
        }

        @JvmStatic
        fun setActivity(activity : Activity){
            Proxyer.getInstance().context = activity
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun sendEventMaster(json : String, eventName : String) : String{
            val jsonObject = JSONObject()
            jsonObject["eventName"] = eventName
            jsonObject["eventData"] = json
            // The safe cast yields null when nothing is registered under this name or the
            // component has another type, and the forward is then skipped.
            val intelligentProtocol = ComponentPool.getInstance()
                    .getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
            intelligentProtocol?.run {
                this.gameEventToSDK(jsonObject.toJSONString())
            }
            dispatcher.enqueue(Cocos2dEventCall(eventName, json))
            // The protocol forward happens before the event is queued, and the return value is
            // always an empty string.
            return ""
        }

        @JvmStatic
        fun setString(key : String, tempValue : String?){
            // A null value is stored and reported as an empty string.
            val realValue = tempValue ?: ""
            realValue.run {
                Debugger.info("setString key : " + key + " value : " +this)
            }
            val intelligentProtocol = ComponentPool.getInstance()
                    .getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
            intelligentProtocol?.run {
                this.gameSetValue(key, realValue)
            }

            // Each write fires two handlers: first one keyed by the key itself with the raw value,
            // then controllSetValue with Params holding key and value.
            Proxyer.getInstance().run {
                //监听key-value变化
                this.eventHandler(key, realValue)
                //统一监听key-values变化
                val params = Params()
                params["key"] = key
                params["value"] = realValue
                this.eventHandler("controllSetValue", params)
            }
        }

        @JvmStatic
        fun getString(key : String): String{
            Debugger.info("getString key : " + key)
            var result = Proxyer.getInstance().eventHandler(key)
            ToolHelper.stringTool()?.run {
                // An empty result from the per-key handler triggers the controllGetValueBykey
                // fallback. No fallback is tried when stringTool() returns null.
                if(this.isEmpty(result)){
                    /**
                     * 兼容处理键值对存储
                     */
                    result = Proxyer.getInstance().eventHandler("controllGetValueBykey", key)
                }
            }
            val intelligentProtocol = ComponentPool.getInstance()
                    .getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
            intelligentProtocol?.run {
                // The protocol is only told the final result. Strings are immutable, so this call
                // cannot change the value returned.
                this.gameGetValue(key, result)
            }
            Debugger.info("getString result : " + result)
            return result
        }

        @JvmStatic
        fun getAdCode():String{
            return Proxyer.getInstance().adCode
        }
    }

    /**
     * This is an instance method, unlike the companion functions, so callers need a RoundTable
     * object.
     */
    fun reportEventToGam(status : Int?, firstReportTime : String) {
        CollectionUtil.reportEventToGam(status!!)
    }
}
