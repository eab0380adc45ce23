/*
 * Extends the component system with device tools and the React package TSRNSystemToolsPackage.
 * doSimulator reports through the game bridge whether the device looks like an emulator.
 * doLaunchApp opens a URL with an ACTION_VIEW intent from the current activity.
 */
package com.ft.plugin

import android.content.Intent
import android.net.Uri
import com.jalvivel.foundation.utils.CheckSimulator
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

class TSRNSystemToolsComponent : ExtendServiceComponent(), ReactBundleProtocol {

    fun doSimulator() {
        val isSimulator = CheckSimulator.isSimulator(context)
        val unityBridge = gameProxyTool()
        // 回调信息
        if (unityBridge != null) {
            if (isSimulator) {
                val eventJson = unityBridge.createEventWithSuccess("doSimulator", "")
                unityBridge.callUnity(eventJson.toString())
            } else {
                val eventJson = unityBridge.createEventWithFail("doSimulator", "")
                unityBridge.callUnity(eventJson.toString())
            }
        }
    }

    /**
     * 打开外部网址，跟进网址名称启动App
     *
     * @param params
     */
    fun doLaunchApp(params: Params) {
        // The URL comes from the "launchUrl" parameter, and which app opens it depends on which
        // apps handle that URI.
        val uri = params.getString("launchUrl")
        Debugger.debug("doLaunchApp,url$uri")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

        val activity = activity
        // Without an activity the intent is not started.
        if (activity != null) {
            activity!!.startActivity(intent)
        }
    }

    override fun bundleName(): Nothing? {
        return null
    }

    override fun getReactPackage(): TSRNSystemToolsPackage {
        return TSRNSystemToolsPackage()
    }

    override fun moduleName(): String {
        return "TSRNSystemToolsComponent"
    }
}
