/*
 * Lets JavaScript, through the module name "GFSDKPatchEmitter", pass update data to the code-push
 * component. Once the JavaScript listener reports that it is ready, the module sends the loaded
 * patch version back and asks the patch component to check install reporting. Components are
 * looked up in ComponentPool by canonical class name. A safe cast gives null when a component is
 * absent, and the call on it is then skipped.
 */
package com.ft.sdk.patch

import bjm.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

class TSRNSdkPatchBridge(reactContext: ReactApplicationContext):ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "GFSDKPatchEmitter"
    }

    @ReactMethod
    fun startLoadFromJS(updateData:String){
        // canonicalName can be null, so it falls back to an empty string. If no component matches
        // or the cast fails, update is not called.
        val codePush = ComponentPool.getInstance().getComponent(ReactCodePushProtocol::class.java.canonicalName ?: "") as? ReactCodePushProtocol
        codePush?.update(updateData)
    }

    @ReactMethod
    fun addPatchListenerrEntryFinshed(){
        Debugger.info("addPatchListenerrEntryFinshed","TSRNSdkPatchComponent")
        val codePush = ComponentPool.getInstance().getComponent(ReactCodePushProtocol::class.java.canonicalName ?: "") as? ReactCodePushProtocol
        // takeIf turns an empty version string into null, so no event is sent for a null or empty
        // version.
        var version = codePush?.getPatchVersionCode()?.takeIf { it.isNotEmpty() }
        version?.let{
            Debugger.info("sdkCurrentLoadPatchVersion = $version","TSRNSdkPatchComponent")
            val reactHelper = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
            val data = JSONObject()
            data["patchVersion"] = version
            // The event payload is JSON such as {"patchVersion":"12"}, sent under the name
            // kSDKPatchVersionEvent.
            RnHelper.emitEvent(reactHelper?.getReactInstanceManager() as ReactInstanceManager, "kSDKPatchVersionEvent", data.toString())
        }
        val patchComponent = ComponentPool.getInstance().getComponent(TSRNSdkPatchComponent::class.java.canonicalName ?: "") as? TSRNSdkPatchComponent
        // The install check runs whether or not a version event was emitted.
        patchComponent?.checkReportInstall()
    }
}
