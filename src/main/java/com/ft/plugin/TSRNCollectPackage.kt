/*
 * Registers the collect component with React Native: one native module, TSRNCollectBridge, built
 * on the app's React context, and no view managers, so it adds no native UI components.
 */
package com.ft.plugin

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The collect component's natives for React Native: TSRNCollectBridge.
 */
class TSRNCollectPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(TSRNCollectBridge(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
