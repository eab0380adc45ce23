/*
 * Sends events from native code to the JavaScript layer through the device event emitter of the
 * current React context, and builds JSON strings that pair an event name with its data.
 */
package com.dratetor.reactnative

import bjm.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.dratetor.router.internal.Debugger

class RnHelper {
    companion object {
        private const val TAG = "RnHelper"

        /**
         * 利用ReactNative的RCTDeviceEventEmitter，把事件传递给javascript层
         * @param eventName 事件名，javascript层只需订阅后使用
         * @param content 内容
         */
        fun emitEvent(reactInstanceManager: ReactInstanceManager, eventName:String, content:Any?) {
            Debugger.debug("eventName = $eventName, content = $content", TAG)
            var contentData = content
            // A null payload is replaced by an empty string, so JavaScript listeners receive ""
            // rather than null.
            if(contentData == null){
                contentData = ""
            }
            try{
                val params = Arguments.fromJavaArgs(arrayOf<Any?>(eventName, contentData))
                // If the manager has no current React context, the safe calls skip the emit and
                // the event is dropped without an error.
                reactInstanceManager.currentReactContext?.catalystInstance?.callFunction("RCTDeviceEventEmitter", "emit", params)
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 工具方法，也可以单独在项目里新建自己的类实现
         * 第一个为eventName，第二个为数据
         */
        fun generateJson(eventName: String?, eventData: Any?):String {
            val json = JSONObject()
            json["eventName"] = eventName
            json["eventData"] = eventData
            return json.toString()
        }
    }

    /**
     * 重点用[RnHelper.generateJson]
     */
    @Deprecated("重点用RnHelper伴生对象里的generateJson方法")
    fun generateJson(eventName: String?, eventData: String?):String {
        // Gives the same output as the companion version, but eventData is limited to a String.
        val json = JSONObject()
        json["eventName"] = eventName
        json["eventData"] = eventData
        return json.toString()
    }
}
