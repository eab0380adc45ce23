package com.ft.plugin

import android.app.Activity
import android.os.Looper
import com.GF.framework.SDKProxyManager
import com.dratetor.router.extra.gen.component.getGoogleBizComponent
import com.dratetor.router.extra.gen.component.getGooglePayComponent
import com.dratetor.router.extra.gen.component.getTSRNAppsflyerComponent
import com.dratetor.router.extra.gen.component.getTSRNFacebookComponent
import com.dratetor.router.extra.gen.component.getTSRNFirebaseComponent
import com.dratetor.router.extra.gen.component.getTSRNSdkInternationalComponent
import com.dratetor.router.extra.gen.component.initGoogleBizComponent
import com.dratetor.router.extra.gen.component.initGooglePayComponent
import com.dratetor.router.extra.gen.component.initInternationalChannelComponent
import com.dratetor.router.extra.gen.component.initTSRNAppsflyerComponent
import com.dratetor.router.extra.gen.component.initTSRNFacebookComponent
import com.dratetor.router.extra.gen.component.initTSRNFirebaseComponent
import com.dratetor.router.extra.gen.component.initTSRNSdkInternationalComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaMethodWrapper
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.soloader.SoLoader
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * The app started with this area's components registered (their mediators, as ServiceLoader will
 * call them), a game activity, and a React host over the components' packages that stands where
 * RnComponent (another area) will: it gives the modules' events their ReactInstanceManager. JS
 * calls run on a modules thread, as React Native runs them, while the main looper turns.
 */
class ServiceBridges : ExternalResource() {
    /** Calls into JS, as "Module.method [args]". */
    val js = CopyOnWriteArrayList<String>()
    lateinit var activity: Activity
    private lateinit var host: ReactNativeHost
    private val react by lazy { ReactRuntime(host.reactInstanceManager) }
    private val out = ByteArrayOutputStream()
    private val stdout = System.out
    private val stderr = System.err
    private val modulesThread = Executors.newSingleThreadExecutor()

    /** What a JS promise got: the value, or "reject <code>: <message>". */
    class Answer : Promise {
        @Volatile var settled: String? = null
        override fun resolve(value: Any?) { settled = value.toString() }
        override fun reject(code: String?, message: String?, throwable: Throwable?) { settled = "reject $code: $message" }
    }

    override fun before() {
        System.setOut(tee(stdout))
        System.setErr(tee(stderr))
        val app = RuntimeEnvironment.getApplication()
        initGooglePayComponent(); initGoogleBizComponent(); initTSRNFacebookComponent(); initTSRNFirebaseComponent()
        initTSRNAppsflyerComponent(); initTSRNSdkInternationalComponent(); initInternationalChannelComponent()
        CatalystInstance.setJSCallListener { module, method, args -> js.add("$module.$method $args") }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKProxyManager.setActivity(activity)
        // The ad and analytics components are on, as the server's "plugins" switches turn them on.
        listOf(getGoogleBizComponent(), getTSRNFacebookComponent(), getTSRNFirebaseComponent(), getTSRNAppsflyerComponent())
            .forEach { it.status = true }
        val packages = listOf(getGooglePayComponent(), getGoogleBizComponent(), getTSRNFacebookComponent(),
            getTSRNFirebaseComponent(), getTSRNAppsflyerComponent(), getTSRNSdkInternationalComponent())
            .map { (it as ReactBundleProtocol).reactPackage as ReactPackage }
        SoLoader.init(app, false)
        host = object : ReactNativeHost(app) {
            override fun getUseDeveloperSupport() = false
            override fun getJSBundleFile() = java.io.File.createTempFile("index", ".bundle").apply { writeText("// js") }.path
            override fun getPackages() = packages
        }
        host.reactInstanceManager.onHostResume(activity)
        host.reactInstanceManager.createReactContextInBackground()
        initComponent(react, Int.MAX_VALUE)
    }

    override fun after() {
        ComponentPool.instance.remove(react)
        CatalystInstance.setJSCallListener(null)
        System.setOut(stdout)
        System.setErr(stderr)
        modulesThread.shutdownNow()
    }

    private fun tee(to: PrintStream) = PrintStream(object : java.io.OutputStream() {
        override fun write(b: Int) { synchronized(out) { out.write(b) }; to.write(b) }
    }, true)

    /** What was printed so far (stand-ins, stack traces). */
    fun printed(): String = synchronized(out) { out.toString() }

    fun module(name: String): NativeModule =
        host.reactInstanceManager.currentReactContext!!.catalystInstance.getNativeModule(name)

    /** JS calls Module.method(args); a Promise parameter gets the returned Answer. */
    fun call(module: String, method: String, vararg args: Any?): Answer {
        val answer = Answer()
        val done = modulesThread.submit {
            JavaMethodWrapper.find(module(module), method).invoke(Arguments.makeNativeArray(args.toList()), answer, null)
        }
        until { done.isDone }
        done.get()
        return answer
    }

    /** Turns the main looper until [condition] holds (at most 5 s). */
    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", condition())
    }

    /** The React runtime the modules' events go through (RnComponent's part), found before any other. */
    private class ReactRuntime(private val manager: ReactInstanceManager) : ServiceComponent(), ReactHelperProtocol {
        override fun getReactInstanceManager() = manager
        override fun startReactApplication() = Unit
        override fun setDestroyWithPause() = Unit
        override fun isUseDeveloperSupport() = false
        override fun getReactBundleComponents() = emptyList<ReactBundleProtocol>()
        override fun getChannelReactBundleComponent(): ReactBundleProtocol? = null
        override fun getReactNativeHost(): ReactNativeHost? = null
    }
}
