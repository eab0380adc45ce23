package sdk.proxy.component.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import sdk.proxy.component.react.widget.CustomRnClearEditText
import sdk.proxy.component.react.widget.CustomRnEditTextVisPwd

/**
 * The natives of the SDK's own pages (FoundationComponent's bundle): the account and password inputs;
 * FoundationModule joins them once the collector's classes it calls are in the build.
 */
class SdkReactPackageManager : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(CustomRnClearEditText(), CustomRnEditTextVisPwd())
    }
}
