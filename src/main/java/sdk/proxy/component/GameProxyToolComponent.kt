package sdk.proxy.component

import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import sdk.proxy.protocol.GameProxyToolProtocol
import kotlin.reflect.KClass

/**
 * Messages to the game. A Unity game gets events through UnitySendMessage on the SDK's game
 * object; a Cocos2d game gets them as calls of global functions of its Lua scripts.
 */
class GameProxyToolComponent : ServiceComponent(), GameProxyToolProtocol {

    companion object {
        const val UNITY_OBJECT = "SDKProxy"
        const val UNITY_CALLBACK = "OnProxyCallback"
        const val UNITY_PROXY_TO_GAME = "OnProxyToGame"
        private const val UNITY_PLAYER = "com.unity3d.player.UnityPlayer"
        private const val LUA_BRIDGE = "org.cocos2dx.lib.Cocos2dxLuaJavaBridge"
    }

    /** The game's event: its name, and [data] (code, obj, msg) as its eventData. */
    override fun createEvent(eventName: String, data: JSONObject): JSONObject =
        JSONObject().also {
            it["eventName"] = eventName
            it["eventData"] = data
        }

    override fun createEventWithSuccess(eventName: String, obj: Any, msg: String): JSONObject =
        createEvent(eventName, result("100", obj, msg))

    override fun createEventWithFail(eventName: String, msg: String): JSONObject =
        createEvent(eventName, result("101", JSONObject(), msg))

    private fun result(code: String, obj: Any, msg: String) = JSONObject().also {
        it["code"] = code
        it["obj"] = obj
        it["msg"] = msg
    }

    override fun callUnity(json: String) {
        callStatic(UNITY_PLAYER, "UnitySendMessage", UNITY_OBJECT, UNITY_CALLBACK, json)
    }

    override fun onProxyToGame(eventName: String, data: Any) {
        val text = data as? String ?: JSON.toJSONString(data)
        if (!isUnity() && callStatic(LUA_BRIDGE, "callLuaGlobalFunctionWithString", eventName, text)) return
        val event = JSONObject().also {
            it["eventName"] = eventName
            it["eventData"] = text
        }
        callStatic(UNITY_PLAYER, "UnitySendMessage", UNITY_OBJECT, UNITY_PROXY_TO_GAME, event.toJSONString())
    }

    override fun onProxyToGameSafe(eventName: String, data: Any) {
        try {
            onProxyToGame(eventName, data)
        } catch (e: Throwable) {
            Debugger.exception(e)
        }
    }

    override fun onProxyToEngine(eventName: String) = onProxyToGame(eventName, "")

    /** Calls the engine's static Java method [methodName] of [className] with [args]. */
    override fun onProxyToEngine(className: String, methodName: String, types: Array<out KClass<*>>, vararg args: Any?) {
        try {
            Class.forName(className).getMethod(methodName, *types.map { it.java }.toTypedArray()).invoke(null, *args)
        } catch (e: Exception) {
            Debugger.info("onProxyToEngine $className.$methodName: $e")
        }
    }

    /** A Unity game: its player has set the current Activity. */
    private fun isUnity(): Boolean = try {
        Class.forName(UNITY_PLAYER).getField("currentActivity").get(null) != null
    } catch (e: Exception) {
        false
    }

    /** Calls a static method of the engine's class; false when the engine isn't there. */
    private fun callStatic(className: String, method: String, vararg args: String): Boolean {
        val type = try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            return false
        }
        type.getMethod(method, *Array(args.size) { String::class.java }).invoke(null, *args)
        return true
    }
}
