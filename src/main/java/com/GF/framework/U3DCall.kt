/*
 * Routes one message from the Unity side, a JSON object with eventName and eventData, to the SDK.
 * The whole message first goes to the Proxyer "controllEvent" handler, and then eventData goes to
 * "before_<eventName>"; a non-empty answer from either ends processing. Otherwise the U3DFunction
 * constant named exactly as eventName runs, or, if there is none, Proxyer handles the event by
 * name. Last, "after_<eventName>" fires with eventData.
 */
package com.GF.framework

import bjm.fastjson.JSON
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.dratetor.session.Call

class U3DCall(private val json: String) : Call() {
    @Throws(InterruptedException::class)
    override fun execute() {
        Debugger.info("SendToSDKProxy info : $json")

        val jsonObject = JSON.parseObject(json)

        val eventName = jsonObject.getString("eventName")
        // Missing eventData becomes "", and for an event with no matching constant that selects
        // the no-argument handler below.
        val eventData = jsonObject.getString("eventData") ?: ""

        /************************控制权*****************************/
        val s = Proxyer.getInstance().eventHandler("controllEvent", json)
        Debugger.info("controllEvent111 = $s == 1", "U3DCall")
        // Stops only when the string tool exists and reports a non-empty reply; a null tool lets
        // the call go on.
        if (ToolHelper.stringTool()?.isEmpty(s) == false) {
            return
        }
        /**
         * 'before'事件
         */
        val beforeSign = Proxyer.getInstance().eventHandler("before_$eventName", eventData)
        Debugger.info("controllEvent111 sign = $beforeSign == 2", "U3DCall")
        if (ToolHelper.stringTool()?.isEmpty(beforeSign) == false) {
            return
        }

        try {
            Debugger.info("U3DFunction", "U3DCall")
            U3DFunction.valueOf(eventName).exec(eventData)
        } catch (e: IllegalArgumentException) {//无法在枚举查找指定事件
            //是否为无参事件
            if (ToolHelper.stringTool()?.isEmpty(eventData) != true) {
                try {
                    val params = Params()
                    // A JSON object becomes the Params map; text that fails to parse or cast falls
                    // back to the raw string handler below.
                    params.params = JSON.parseObject(eventData) as Map<String, Any>
                    //unity参数
                    Proxyer.getInstance().eventHandler(eventName, params)
                } catch (r1: Exception) {
                    //字符串参数
                    Proxyer.getInstance().eventHandler(eventName, eventData)
                }

            } else {
                Proxyer.getInstance().eventHandler(eventName)
            }
        }


        /**
         * 'after'事件
         */
        Proxyer.getInstance().eventHandler("after_$eventName", eventData)
    }
}
