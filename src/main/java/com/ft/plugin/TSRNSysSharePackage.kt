/*
 * Exposes the share bridge to React Native: each createNativeModules call builds a new
 * TSRNSysShareBridge on the given React context, and createViewManagers returns an empty list, so
 * no native views are registered.
 */
package com.ft.plugin

import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/** The system share sheet for JS. */
class TSRNSysSharePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf<NativeModule>(
            TSRNSysShareBridge(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}
