/*
 * Plugs TSRNToolBridge into React Native: each createNativeModules call returns a one-element list
 * holding a new bridge bound to the passed React context, and the empty view-manager list means
 * the package adds no native UI components.
 */
package com.ft.plugin

import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/** The clipboard, manifest meta-data and saving a file to DCIM for JS. */
class TSRNSystemToolsPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf<NativeModule>(
            TSRNToolBridge(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}
