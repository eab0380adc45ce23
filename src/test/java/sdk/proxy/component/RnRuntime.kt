package sdk.proxy.component

import android.app.Activity
import android.app.Application
import com.GF.framework.SDKProxyManager
import com.dratetor.router.extra.gen.component.*
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params
import com.facebook.react.bridge.CatalystInstance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The start the RN tests share: the app from the manifest (ProxyApplication installs the components), a
 * game Activity, then the RN runtime started as the start after the splash does it (onCreate of the
 * "normal" group). Every call into JS is kept in [jsCalls] as "Module.method [args]".
 */
object RnRuntime {
    val jsCalls = CopyOnWriteArrayList<String>()

    /** The JS events (RCTDeviceEventEmitter.emit) sent so far: [name, data] as JSON. */
    val events get() = jsCalls.filter { it.startsWith("RCTDeviceEventEmitter.emit ") }.map { it.substringAfter(' ') }

    /** The app, with this area's components registered. */
    fun install(): Application {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric keeps static state from test to test: other tests' React runtimes leave.
        ComponentPool.instance.allComponents.map { it.obj ?: it }.filter { it is ReactHelperProtocol && it !is RnComponent }
            .forEach { ComponentPool.instance.remove(it) }
        // Until ServiceLoader.init calls these mediators too.
        if (ComponentPool.instance.getComponent(RnComponent::class.java.canonicalName!!) !is RnComponent) {
            initRnComponent(); initFoundationComponent(); initRnGetInformationComponent(); initReflectToolComponent()
        }
        initAutowiredRnComponent(); initAutowiredFoundationComponent(); initAutowiredRnGetInformationComponent()
        initAutowiredEventModule(); initAutowiredDeviceInfoModule(); initAutowiredReactFoundationActivity()
        initAutowiredFoundationModule()
        return app
    }

    /** The JS bundle a game ships: React Native loads nothing without one. */
    private fun bundle(app: Application) = File(app.filesDir, "dratetor/index/index.android.bundle")

    fun start(): Activity {
        val app = install()
        bundle(app).apply { parentFile!!.mkdirs() }.writeText("// main")
        val rn = getRnComponent()
        reset(rn)
        getFoundationComponent().finishReactActivity()
        jsCalls.clear()
        CatalystInstance.setJSCallListener { module, method, args -> jsCalls.add("$module.$method $args") }
        // Application start, as Proxyer dispatches it.
        rn.putParam(Common.COMPONENT_PARAMS, Params())
        rn.attachBaseContext(app)
        rn.onCreate()
        // The game's Activity, then the start after the splash.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKProxyManager.setActivity(activity)
        rn.runBeforeOnCreateUnlessSplash()
        rn.runOnCreateUnlessSplash()
        idle()
        return activity
    }

    /** Robolectric keeps static state from test to test: the runtime starts, and ends, as in a new process. */
    private fun reset(rn: RnComponent) = listOf("isStartTask", "isRNStarted", "isSetRnRunningState").forEach {
        RnComponent::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(rn, false)
    }

    fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    fun stop() {
        CatalystInstance.setJSCallListener(null)
        getRnComponent().reactNativeHost.clear()
        reset(getRnComponent())
        bundle(RuntimeEnvironment.getApplication()).delete()
    }
}
