/*
 * Passes a named event and its JSON payload through a chain of handlers on the shared Proxyer
 * instance. A wrapped "controllEvent" query and then a "before_" hook can each claim the event by
 * returning a non-empty string, which ends the call. Otherwise the event runs and the "after_"
 * hook runs last.
 */
package sdk.roundtable.call

import bjm.fastjson.JSON
import bjm.fastjson.JSONObject

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.dratetor.session.Call

import sdk.roundtable.Cocos2dFunction

class Cocos2dEventCall(private val eventName: String, private val json: String) : Call() {

    override fun execute() {
        Debugger.info("sendEventMaster is $eventName and $json")
        val jsonObject = JSONObject()
        jsonObject["eventName"] = eventName
        jsonObject["eventData"] = json
        val result = Proxyer.instance
                .eventHandler("controllEvent", jsonObject.toString())
        // A non-empty reply means the event has already been handled
        ToolHelper.stringTool()?.let { if (!it.isEmpty(result)) return }
        val beforeResult = Proxyer.instance
                .eventHandler("before_" + eventName, json)
        // When stringTool() returns null, neither check runs, so the chain goes on without
        // stopping.
        ToolHelper.stringTool()?.let { if (!it.isEmpty(beforeResult)) return }
        try {
            Cocos2dFunction.valueOf(eventName).exec(json)
        } catch (e: IllegalArgumentException) {
            val stringTool = ToolHelper.stringTool()
            // If the name matches no Cocos2dFunction constant, an empty payload goes to the
            // no-argument handler. Other text is parsed into Params, and text that fails to parse
            // is passed as the raw string.
            if (stringTool != null && stringTool.isEmpty(json)) {
                Proxyer.instance.eventHandler(eventName)
            } else {
                try {
                    val jsonObject = JSON.parseObject(json)
                    val params = Params()
                    params.setParams(jsonObject)
                    Proxyer.instance.eventHandler(eventName, params)
                } catch (e1: Exception) {
                    Proxyer.instance.eventHandler(eventName, json)
                }
            }
        }
        Proxyer.instance.eventHandler("after_" + eventName, json)
    }
}
