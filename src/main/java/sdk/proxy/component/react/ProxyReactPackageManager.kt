package sdk.proxy.component.react

import com.dratetor.react.component.TSRNViewControllerBridge
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import sdk.proxy.component.react.module.AccountInfoModule
import sdk.proxy.component.react.module.DeviceInfoModule
import sdk.proxy.component.react.module.EventModule
import sdk.proxy.component.react.module.ReflectModule
import sdk.proxy.component.react.module.ResourceModule
import sdk.proxy.component.react.module.SDCardFileModule
import sdk.proxy.component.react.module.SensorModule
import sdk.proxy.component.react.module.SpModule
import sdk.proxy.component.react.widget.EditTextManager

/**
 * The proxy's natives, which RnComponent adds to every React host: the event bus to the router and the
 * game, device, account, storage, reflection, resource and sensor modules, the screen controller and
 * the plain EditText view.
 */
class ProxyReactPackageManager : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            EventModule(reactContext),
            DeviceInfoModule(reactContext),
            AccountInfoModule(reactContext),
            SpModule(reactContext),
            SDCardFileModule(reactContext),
            ReflectModule(reactContext),
            ResourceModule(reactContext),
            SensorModule(reactContext),
            TSRNViewControllerBridge(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(EditTextManager())
    }
}
