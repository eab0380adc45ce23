/*
 * React Native asks each registered package for its native modules and view managers when it
 * builds a React context. These lists are built fresh on every call, so each context gets its own
 * FoundationModule and its own two input managers.
 */
package sdk.proxy.component.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import sdk.proxy.component.react.module.FoundationModule
import sdk.proxy.component.react.widget.CustomRnClearEditText
import sdk.proxy.component.react.widget.CustomRnEditTextVisPwd

/**
 * The natives of the SDK's own pages (FoundationComponent's bundle): FoundationModule and the account
 * and password inputs.
 */
class SdkReactPackageManager : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // The module is constructed with the context passed in, which ties it to that context.
        return listOf(FoundationModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // The managers take no context; JS refers to each one by the name its getName returns.
        return listOf(CustomRnClearEditText(), CustomRnEditTextVisPwd())
    }
}
