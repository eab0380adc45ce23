/*
 * Snaps raw orientation angles to quarter turns and stores each new one in the shared
 * SensorModule.preOrientation field, which drops repeats. When isNotifyRN is set, it sends
 * "orientationEventListener" to React Native, but only for 90 and 270.
 */
package sdk.proxy.component.react.module

import android.hardware.SensorManager
import android.view.OrientationEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

/**
 * 重力感应
 */
class OrientationListener(private val module: SensorModule, private val isNotifyRN: Boolean, context: ReactApplicationContext) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {

    override fun onOrientationChanged(orientation: Int) {
        // ORIENTATION_UNKNOWN (-1) arrives when the device lies roughly flat, so the last stored
        // rotation is kept.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return
        // round the orientation to the nearest 90 degree increment
        val rotation: Int = ((orientation + 45) / 90 * 90) % 360
        // For example, 130 gives 175 / 90 = 1, so 90, and 350 gives 395 / 90 = 4, so 360 % 360 =
        // 0. A repeated value returns here, so each rotation is handled once until it changes.
        if (module.preOrientation == rotation) return
        module.preOrientation = rotation
        if (!isNotifyRN) return
        val component = ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
        val rnInstanceManager = (component as? ReactHelperProtocol)?.reactInstanceManager
        if (rnInstanceManager is ReactInstanceManager) {
            // Rotations 0 and 180 are stored but emit nothing.
            when (rotation) {
                90 -> {
                    RnHelper.emitEvent(rnInstanceManager, "orientationEventListener", 90)
                }
                270 -> {
                    RnHelper.emitEvent(rnInstanceManager, "orientationEventListener", 270)
                }
            }
        }
    }
}
