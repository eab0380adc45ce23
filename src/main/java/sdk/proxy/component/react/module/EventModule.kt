/*
 * Bridges events from React Native into the component event helper and the game. eventHandle and
 * the two onProxyToGame variants each try to parse the incoming string as a JSON object and pass
 * the original string instead when parsing fails, so receivers must accept both forms. callUnity
 * forwards to the game tool and, once setJointDebuggingPlatform has been called, also re-emits the
 * message to React Native.
 */
package sdk.proxy.component.react.module

import bjm.fastjson.JSON

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params

import sdk.proxy.protocol.GameProxyToolProtocol

class EventModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private var gameProxyToolProtocol: GameProxyToolProtocol? = null

    init {
        inject(this)
    }

    override fun getName(): String {
        return "EventModule"
    }

    @ReactMethod
    fun eventHandle(eventName: String, eventData: String) {
        // Events with a before_ or after_ prefix skip parsing and always receive the raw string,
        // even if it is valid JSON.
        if (eventName.startsWith("before_") || eventName.startsWith("after_")){
            ComponentEventHelper.eventHandler(eventName, eventData)
            return
        }
        val params = Params()
        try {
            val eventDataM = JSON.parseObject(eventData)
            params.setParams(eventDataM)
        }catch (e: Exception){
            ComponentEventHelper.eventHandler(eventName, eventData)
            return
        }
        ComponentEventHelper.eventHandler(eventName, params)
    }

    @ReactMethod
    fun callUnity(msg: String) {
        gameProxyToolProtocol?.callUnity(msg)
        if (isJointDebuggingPlatform){
            // The React instance manager is looked up in the component pool by the
            // ReactHelperProtocol class name. If none is registered, the emit is silently skipped.
            val reactInstanceManager = (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol)?.getReactInstanceManager()
            reactInstanceManager?.let {
                RnHelper.emitEvent(it as ReactInstanceManager,"JointDebuggingPlatform",msg)
            }
        }
    }

    @ReactMethod
    fun onProxyToGame(event: String, info: String){
        val infoM = try {
            JSON.parseObject(info)
        }catch (e: Exception){
            gameProxyToolProtocol?.onProxyToGame(event, info)
            return
        }
        gameProxyToolProtocol?.onProxyToGame(event, infoM)
    }

    @ReactMethod
    fun onProxyToGameSafe(event: String, info: String){
        val infoM = try {
            JSON.parseObject(info)
        }catch (e: Exception){
            gameProxyToolProtocol?.onProxyToGameSafe(event, info)
            return
        }
        gameProxyToolProtocol?.onProxyToGameSafe(event, infoM)
    }

    /**
     * Starts false and is only ever set to true by setJointDebuggingPlatform; nothing in this
     * class resets it.
     */
    private var isJointDebuggingPlatform: Boolean = false
    @ReactMethod
    fun setJointDebuggingPlatform(){
        isJointDebuggingPlatform = true
    }

}
