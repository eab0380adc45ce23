/*
 * Robolectric tests of the router that the application starts. The router reads sdk.xml into
 * ProxyPool's project info, registers components in ComponentPool by protocol name and by title,
 * and dispatches lifecycle calls and named events to them. Taking the application from
 * RuntimeEnvironment starts it before each test looks at the shared pools. Tests add components
 * with initComponent under a priority and a title, and add events with initEvent from an encoded
 * descriptor. A component's status field decides whether lookups, lifecycle calls and events still
 * reach it. ProxyPool and ComponentPool are singletons, so a test that switches a built-in
 * component off switches it back on.
 */
package com.dratetor.router

import com.GF.framework.SDKProxyManager
import com.dratetor.router.component.ServiceComponent
import android.os.Bundle
import com.dratetor.router.consumer.InstallGlobalConsumer
import com.dratetor.router.core.Util
import com.dratetor.router.extra.gen.component.getObbDownloaderComponent
import com.dratetor.router.helper.ParamsHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.proxy.component.SpToolComponent
import sdk.proxy.component.StringToolComponent
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.StringToolProtocol

/** The router as the Application from the manifest starts it (ProxyApplication, sdk.xml). */
@RunWith(RobolectricTestRunner::class)
class RouterCoreTest {

    /** A component that records what reaches it. */
    class Recorder(private val name: String, private val calls: MutableList<String> = ArrayList()) : ServiceComponent() {
        /**
         * Each pause is recorded with the recorder's name, so one list shared by several recorders
         * shows the order in which they were reached.
         */
        override fun onPause() {
            calls.add("$name.onPause")
        }

        /**
         * Reached by the echoKey event; the name prefix shows which component answered.
         */
        fun echo(value: String) = "$name:$value"

        /**
         * Reached by the sizeKey event; answers the number of fields in the Params as text.
         */
        fun size(params: Params) = params.size().toString()
    }

    class Lookup : ServiceComponent()

    /**
     * A getter, so each read takes the current singleton.
     */
    private val pool get() = ComponentPool.instance

    @Test
    fun bootReadsSdkXmlAndRegistersComponents() {
        // Taking the application makes Robolectric create it, which runs the manifest's
        // application and its boot.
        RuntimeEnvironment.getApplication()
        val info = ProxyPool.instance.projectInfo
        assertEquals("demo", info.appTitle)
        assertEquals("us", info.area)
        assertEquals("mys_googleplay", info.channel)
        assertEquals("127.0.0.1:18080", info.proxyDomain)
        assertEquals(listOf("mys_googleplay", "android_obb", "android_splash", "appsflyer"), info.currentPlugins.toList())
        assertTrue(pool.getComponent(StringToolProtocol::class.java.canonicalName!!) is StringToolComponent)
        assertTrue(pool.getComponent(SPToolProtocol::class.java.canonicalName!!) is SpToolComponent)
    }

    @Test
    fun anAliasOrSignWithoutAnUnderscoreKeepsTheSettingsAfterIt() {
        val app = RuntimeEnvironment.getApplication()
        // Cleared before the installs so each one works from the default params set in the loop.
        Util.isResolveSdkXml = false
        // Both pairs, demo with no sign and demo_us with sign us, are expected to give the title
        // demo and the one plugin from ycPlugins.
        for ((alias, sign) in listOf("demo" to "", "demo_us" to "us")) {
            // The sdk.xml values install() falls back to, with no appCode.
            ParamsHelper.setDefaultParams(Params().putValue("appAlias", alias).putValue("extraSign", sign)
                .putValue("ycPlugins", "mys_googleplay"))
            InstallGlobalConsumer(app).install()
            val info = ProxyPool.instance.projectInfo
            // Compared as a pair, so a failure shows the title and the plugins together.
            assertEquals("demo" to listOf("mys_googleplay"), info.appTitle to info.currentPlugins.toList())
        }
    }

    @Test
    fun channelPluginSwitchesTurnComponentsOffAtInstall() {
        val app = RuntimeEnvironment.getApplication()
        // The channel packaging's "plugins" switches (manifest meta-data) are read at install.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("plugins", "[{\"name\":\"android_obb\",\"status\":\"0\"}]") }
        InstallGlobalConsumer(app).install()
        // A switched-off component is not found by title, while the one without a switch stays on.
        assertNull(pool.getComponentByTitle("android_obb"))
        assertTrue(pool.getComponentByTitle("mys_googleplay")!!.status)
        // Restored because the pools are shared singletons that later tests read.
        getObbDownloaderComponent().status = true
    }

    @Test
    fun lifecycleReachesSwitchedOnComponentsInPriorityOrder() {
        RuntimeEnvironment.getApplication()
        val calls = ArrayList<String>()
        // Registered lowest priority first, so the expected order cannot come from registration
        // order alone.
        initComponent(Recorder("low", calls), 1, "test_low")
        initComponent(Recorder("high", calls), 9, "test_high")
        // Registered and then switched off; it must not be reached.
        Recorder("off", calls).also { initComponent(it, 5, "test_off") }.status = false
        SDKProxyManager.onPause()
        // Priority 9 runs before 1, and the switched-off component at 5 is skipped.
        assertEquals(listOf("high.onPause", "low.onPause"), calls)
    }

    @Test
    fun namedEventsReachTheirMethodAndFallBackForValues() {
        RuntimeEnvironment.getApplication()
        val recorder = Recorder("r")
        initComponent(recorder, 0, "test_events")
        // Two descriptors are joined by a backtick. Each names the event key, the method, its
        // parameter type and the parameter name, with 0 and DEFAULT between them. echoKey goes to
        // echo with a String, and sizeKey goes to size with Params.
        initEvent("echoKey;echo;java.lang.String;0;DEFAULT;value;`sizeKey;size;com.dratetor.router.utils.Params;0;DEFAULT;params;", recorder)
        // Names match whatever their case: the game asks "EchoKey" for "echoKey".
        assertEquals("r:v", SDKProxyManager.GetSDKValue("EchoKey", "v"))
        // A JSON text reaches a Params handler as its fields.
        assertEquals("2", SDKProxyManager.GetSDKValue("sizeKey", "{\"a\":1,\"b\":2}"))
        // No handler, and none for the controllGetValueBykey fallback: an empty answer.
        assertTrue(StringToolComponent().isEmpty(SDKProxyManager.GetSDKValue("noSuchKey")))
        // Once the recorder is switched off the event no longer reaches echo, so the answer is no
        // longer r:v.
        recorder.status = false
        assertNotEquals("r:v", SDKProxyManager.GetSDKValue("echoKey", "v"))
    }

    @Test
    fun lookupByProtocolAndTitleSkipsSwitchedOffComponents() {
        RuntimeEnvironment.getApplication()
        val lookup = Lookup()
        initComponent(lookup, 0, "test_title")
        // The title test_title and the class's canonical name both find the same instance.
        assertSame(lookup, pool.getComponentByTitle("test_title"))
        assertSame(lookup, pool.getComponent(Lookup::class.java.canonicalName!!))
        // With status false, both lookups return null.
        lookup.status = false
        assertNull(pool.getComponentByTitle("test_title"))
        assertNull(pool.getComponent(Lookup::class.java.canonicalName!!))
    }
}
