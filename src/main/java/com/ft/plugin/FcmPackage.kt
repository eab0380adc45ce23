/*
 * Gives React Native one new FcmModule, built on the supplied context, for each
 * createNativeModules call, and no view managers.
 */
package com.ft.plugin

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The push component's natives for React Native: FcmModule.
 */
class FcmPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(FcmModule(reactContext))
    }

    /**
     * The star-projected type accepts any view manager list; this one is always empty.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
