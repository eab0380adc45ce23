package sdk.proxy.component.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * The device's rotation for JS: an OrientationListener keeps [preOrientation] (0, 90, 180 or 270; -1
 * before the first reading) and, when asked, emits "orientationEventListener" on turns to 90 and 270.
 */
class SensorModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    var preOrientation: Int = -1

    private var listener: OrientationListener? = null

    override fun getName(): String = "SensorModule"

    @ReactMethod
    fun startOrientationListener(isNotifyRN: Boolean) {
        stopOrientationListener()
        listener = OrientationListener(this, isNotifyRN, reactApplicationContext).also {
            if (it.canDetectOrientation()) it.enable()
        }
    }

    @ReactMethod
    fun stopOrientationListener() {
        listener?.disable()
        listener = null
    }

    @ReactMethod
    fun getOrientation(promise: Promise) {
        promise.resolve(preOrientation)
    }
}
