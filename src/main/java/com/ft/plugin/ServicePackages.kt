package com.ft.plugin

import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/**
 * The React packages of the Google, Facebook, Firebase and AppsFlyer components: each holds its
 * component's one bridge module and no native views.
 */
abstract class SingleModulePackage(private val create: (ReactApplicationContext) -> NativeModule) : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(create(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}

class GooglePayPackage : SingleModulePackage(::GooglePayBridge)

class GoogleBizPackage : SingleModulePackage(::GoogleBizBridge)

class TSRNFacebookPackage : SingleModulePackage(::TSRNFacebookBridge)

class TSRNFirebasePackage : SingleModulePackage(::TSRNFirebaseBridge)

class TSRNAppflyerPackage : SingleModulePackage(::TSRNAppsflyerBridge)
