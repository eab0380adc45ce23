/*
 * Registers the bridge and manager native modules with React Native so JavaScript can call start.
 * No view managers are registered.
 */
package com.ft.plugin

import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class TSRNConsoleReportPackage: ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf<NativeModule>(
            TSRNConsoleReportBridge(reactContext),
            TSRNConsoleReportManager(reactContext)
        )
    }

    /**
     * No native UI is registered, only modules.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}
