/*
 * Registers the patch component for React Native: the module list holds one TSRNSdkPatchBridge
 * created on the given React application context, and no view managers are returned.
 */
package com.ft.sdk.patch

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The patch component's natives for React Native: GFSDKPatchEmitter.
 */
class TSRNSdkPatchPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(TSRNSdkPatchBridge(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
