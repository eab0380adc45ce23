package sdk.proxy.protocol

import bjm.fastjson.JSONObject
import kotlin.reflect.KClass

/**
 * Messages to the game: events in the game's form, sent to Unity or to the engine's script side.
 */
interface GameProxyToolProtocol {
    fun createEvent(eventName: String, data: JSONObject): JSONObject
    fun createEventWithSuccess(eventName: String, obj: Any, msg: String = ""): JSONObject
    fun createEventWithFail(eventName: String, msg: String): JSONObject
    fun callUnity(json: String)
    fun onProxyToGame(eventName: String, data: Any)
    fun onProxyToGameSafe(eventName: String, data: Any)
    fun onProxyToEngine(eventName: String)
    fun onProxyToEngine(className: String, methodName: String, types: Array<out KClass<*>>, vararg args: Any?)
}
