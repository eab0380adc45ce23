/*
 * Checks the React Native runtime that RnRuntime.start brings up before each test and
 * RnRuntime.stop ends after each one: the root view it mounts, the native modules and view
 * managers it registers, and how game calls reach JS. Game input enters through SDKProxyManager or
 * Proxyer.instance. Results are read back from RnRuntime.jsCalls, which start empties, and from
 * its events view of the emits. Each test therefore sees only the JS traffic from its own start
 * and its own calls.
 */
package sdk.proxy.component

import com.GF.framework.SDKProxyManager
import com.dratetor.example.JsSide
import com.dratetor.router.extra.gen.component.getRnComponent
import com.dratetor.router.launcher.Proxyer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The React Native runtime: its start, and the game's events, values and exit handed to JS. */
@RunWith(RobolectricTestRunner::class)
class RnComponentTest {

    /**
     * A fresh start per test: start resets the component's static start flags, so each test mounts
     * main again.
     */
    @Before
    fun setUp() {
        RnRuntime.start()
    }

    @After
    fun tearDown() = RnRuntime.stop()

    @Test
    fun startMountsMainOnAHostOfTheTreesPackages() {
        val manager = getRnComponent().reactInstanceManager
        assertEquals(listOf("main"), manager.attachedRootViews.map { it.jsModuleName })
        // The first call recorded after jsCalls was cleared is the run of the main root; if the
        // check fails, its message prints that call.
        assertTrue(RnRuntime.jsCalls[0], RnRuntime.jsCalls[0].startsWith("AppRegistry.runApplication [\"main\","))
        // The !! fails the test outright if start left no React context.
        val modules = manager.currentReactContext!!.catalystInstance.nativeModules.map { it.name }
        // containsAll, so other modules may be registered as well; the message lists every module
        // name on failure.
        assertTrue(modules.toString(), modules.containsAll(listOf("EventModule", "DeviceInfoModule", "AccountInfoModule",
            "SpModule", "SDCardFileModule", "ReflectModule", "ResourceModule", "SensorModule", "TSRNViewControllerBridge")))
        // Only managers with "Edit" in the name are kept, sorted by name length so the order is
        // fixed: EditText (8), CustomRnClearEditText (21), CustomRnEditTextVisPwd (22).
        assertEquals(listOf("EditText", "CustomRnClearEditText", "CustomRnEditTextVisPwd"),
            manager.viewManagers.map { it.name }.filter { it.contains("Edit") }.sortedBy { it.length })
    }

    /** The game's events and values as JS gets them (with the bridge component present: sendYCEvent, setStringEvent). */
    private fun gameEvents() = RnRuntime.events.filter { it.startsWith("[\"send") || it.startsWith("[\"set") }

    @Test
    fun gameEventGoesToJsAndIsConsumed() {
        val json = "{\"eventName\":\"login\",\"eventData\":\"{}\"}"
        SDKProxyManager.SendToSDKProxy(json)
        // The main looper is drained so any work posted on the way to JS has run before the events
        // are read.
        RnRuntime.idle()
        // The raw JSON travels as one string argument, so fastjson's toJSONString quotes it and
        // escapes its inner quotes, as in the expected array.
        assertEquals(listOf("[\"sendYCEvent\",${com.alibaba.fastjson.JSON.toJSONString(json)}]"), gameEvents())
        // Asked again through the controllEvent handler, the same event answers "1", which this
        // test reads as consumed by JS.
        assertEquals("1", Proxyer.instance.eventHandler("controllEvent", json))
    }

    @Test
    fun setValueGoesToJsAndJsSetValueComesBackToTheGame() {
        SDKProxyManager.SetSDKValue("lang", "en")
        // (distinct: Robolectric runs ServiceLoader.init for every test, and each run adds the events again)
        assertEquals("[\"setStringEvent\",\"{\\\"key\\\":\\\"lang\\\",\\\"value\\\":\\\"en\\\"}\"]", gameEvents().distinct().single())
        // JS keeps the value where GetSDKValue's fallback reads it.
        JsSide.call("ReflectModule.advancedReflect", "[\"{className:'com.dratetor.router.pool.ProxyPool'," +
                "field:{name:'instance',method:{name:'putField',params:[{value:'proxy_gl_lang'},{value:'en'}]}}}\"]")
        assertEquals("en", SDKProxyManager.GetSDKValue("lang"))
        // A key nobody set reads as the empty string, not null.
        assertEquals("", SDKProxyManager.GetSDKValue("unset"))
    }

    @Test
    fun exitReachesJs() {
        Proxyer.instance.exitGame()
        // single() also proves that exit sends exactly one game event to JS.
        assertEquals("[\"sendYCEvent\",\"{\\\"eventName\\\":\\\"doExit\\\"}\"]", gameEvents().single())
    }

    @Test
    fun permissionAndObbChecksStayOutOfJsAndGoOn() {
        // doCheckObb answers "" rather than "1", and events stays empty because it covers every
        // emit, not only the game's.
        assertEquals("", Proxyer.instance.eventHandler("controllEvent", "{\"eventName\":\"doCheckObb\"}"))
        assertEquals(emptyList<String>(), RnRuntime.events)
    }
}
