/*
 * Exposes a start method to JavaScript that turns reporting on. It sends the engine type, which is
 * 3D when the project enterType is 1 and 2D otherwise, and then calls startReport. If the
 * component is not in the pool, nothing happens.
 */
package com.ft.plugin

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool

class TSRNConsoleReportManager internal constructor(context: ReactApplicationContext):
    ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "TSRNConsoleReportManager"
    }
    @ReactMethod
    fun start(){
        val enterType = if(ProxyPool.getInstance().projectInfo.enterType == 1) "3D" else "2D"
        val component = ComponentPool.getInstance().getComponent(TSRNConsoleReportComponent::class.java.canonicalName ?: "")
        (component as? TSRNConsoleReportComponent)?.run {
            // The engine type goes out first with an empty jsonString, before any event can be
            // reported.
            sendEventDataToRN(TSRNConsoleReportComponent.PROXY_ENGINE_TYPE,"", enterType)
            startReport()
        }
    }
}
