package com.ft.plugin

import android.app.Activity
import android.app.Application
import android.os.Looper
import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.GF.framework.SDKProxyManager
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.extra.gen.component.*
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaMethodWrapper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import com.facebook.soloader.SoLoader
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The host's part for the plugin's tests: the game's Activity, the React runtime as RnComponent
 * gives it (holding the plugin's packages), and what reaches JS and the game.
 */
abstract class PluginTestBase {

    class RnStandIn : ServiceComponent(), ReactHelperProtocol {
        var host: ReactNativeHost? = null
        override fun getReactInstanceManager(): ReactInstanceManager = host!!.reactInstanceManager
        override fun getReactNativeHost(): ReactNativeHost = host!!
        override fun startReactApplication() {}
        override fun setDestroyWithPause() {}
        override fun isUseDeveloperSupport() = false
        override fun getReactBundleComponents(): List<ReactBundleProtocol> = emptyList()
        override fun getChannelReactBundleComponent(): ReactBundleProtocol? = null
    }

    companion object {
        val rn = RnStandIn()

        init {
            // Until ServiceLoader lists them, the plugin's mediators are run here.
            initComponent(rn, Int.MAX_VALUE, "test_plugin_rn")
            initBridgeComponent(); initTSRNSysShareComponent(); initTSRNSystemToolsComponent()
            initTSRNConsoleReportComponent(); initTSGeneralComponent(); initScreenShotComponent()
            initImageComponent(); initTSRNPermissionComponent(); initTSRNBatteryComponent()
            initAutowiredScreenShotComponent()
        }
    }

    lateinit var app: Application
    lateinit var activity: Activity
    lateinit var react: ReactContext
    val jsEvents = CopyOnWriteArrayList<String>()
    private val printed = ByteArrayOutputStream()
    private val stdout = System.out

    @Before
    fun startGame() {
        app = RuntimeEnvironment.getApplication()
        // An Activity with its own display context, as on a device (the bridges read its display).
        System.setProperty("robolectric.createActivityContexts", "true")
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKProxyManager.setActivity(activity)
        SoLoader.init(app, false)
        // The last test's runtime stays up until now, so that later tests that find it still reach JS.
        rn.host?.clear()
        rn.host = object : ReactNativeHost(app) {
            override fun getUseDeveloperSupport() = false
            override fun getJSBundleFile() = java.io.File.createTempFile("index", ".bundle").apply { writeText("// js") }.path
            override fun getPackages(): List<ReactPackage> =
                listOf(BridgePackageManager(), TSRNSysSharePackage(), TSRNSystemToolsPackage(), TSRNConsoleReportPackage())
        }
        rn.reactInstanceManager.onHostResume(activity)
        rn.reactInstanceManager.createReactContextInBackground()
        react = rn.reactInstanceManager.currentReactContext
        // Events go through the runtime the pool gives first: it must be up.
        val first = ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName!!) as ReactHelperProtocol
        first.reactInstanceManager.takeIf { !it.hasStartedCreatingInitialContext() }?.createReactContextInBackground()
        CatalystInstance.setJSCallListener { _, method, args -> if (method == "emit") jsEvents.add(args.toString()) }
        System.setOut(PrintStream(printed, true))
    }

    @After
    fun stopGame() {
        System.setOut(stdout)
        System.clearProperty("robolectric.createActivityContexts")
        print(printed)
        CatalystInstance.setJSCallListener(null)
        ProxyPool::class.java.getDeclaredField("mContext").apply { isAccessible = true }.set(ProxyPool.instance, null)
    }

    /** Calls the JS module's method as JS does; the resolved value, or "rejected: <message>". */
    fun js(module: String, method: String, vararg args: Any?): Any? {
        var answer: Any? = "(no answer)"
        JavaMethodWrapper.find(react.catalystInstance.getNativeModule(module), method)
            .invoke(Arguments.makeNativeArray(args.toList()), object : Promise {
                override fun resolve(value: Any?) { answer = value }
                override fun reject(code: String?, message: String?, throwable: Throwable?) { answer = "rejected: $message" }
            }, null)
        return answer
    }

    /** A game call, as Unity's C# makes it; the queued call runs. */
    fun game(eventName: String, eventData: String = "") {
        SDKProxyManager.SendToSDKProxy(JSONObject().fluentPut("eventName", eventName).fluentPut("eventData", eventData).toJSONString())
        settle()
    }

    /** The data ({code, obj, msg}) of the last answer to the game for the event. */
    fun unity(eventName: String): JSONObject? = printed.toString().lines()
        .filter { it.startsWith("[unity] SDKProxy.OnProxyCallback ") }
        .map { JSON.parseObject(it.substringAfter("OnProxyCallback ")) }
        .lastOrNull { it.getString("eventName") == eventName }?.getJSONObject("eventData")

    fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main thread until the condition holds (work of other threads included), for up to 10 s. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            settle()
            Thread.sleep(20)
        }
    }
}
