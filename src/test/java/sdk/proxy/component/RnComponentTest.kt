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
        assertTrue(RnRuntime.jsCalls[0], RnRuntime.jsCalls[0].startsWith("AppRegistry.runApplication [\"main\","))
        val modules = manager.currentReactContext!!.catalystInstance.nativeModules.map { it.name }
        assertTrue(modules.toString(), modules.containsAll(listOf("EventModule", "DeviceInfoModule", "AccountInfoModule",
            "SpModule", "SDCardFileModule", "ReflectModule", "ResourceModule", "SensorModule", "TSRNViewControllerBridge")))
        assertEquals(listOf("EditText", "CustomRnClearEditText", "CustomRnEditTextVisPwd"),
            manager.viewManagers.map { it.name }.filter { it.contains("Edit") }.sortedBy { it.length })
    }

    @Test
    fun gameEventGoesToJsAndIsConsumed() {
        val json = "{\"eventName\":\"login\",\"eventData\":\"{}\"}"
        SDKProxyManager.SendToSDKProxy(json)
        RnRuntime.idle()
        assertEquals(listOf("[\"sendEvent\",${com.alibaba.fastjson.JSON.toJSONString(json)}]"), RnRuntime.events)
        assertEquals("1", Proxyer.instance.eventHandler("controllEvent", json))
    }

    @Test
    fun setValueGoesToJsAndJsSetValueComesBackToTheGame() {
        SDKProxyManager.SetSDKValue("lang", "en")
        // (distinct: Robolectric runs ServiceLoader.init for every test, and each run adds the events again)
        assertEquals("[\"setValue\",\"{\\\"key\\\":\\\"lang\\\",\\\"value\\\":\\\"en\\\"}\"]", RnRuntime.events.distinct().single())
        // JS keeps the value where GetSDKValue's fallback reads it.
        JsSide.call("ReflectModule.advancedReflect", "[\"{className:'com.dratetor.router.pool.ProxyPool'," +
                "field:{name:'instance',method:{name:'putField',params:[{value:'proxy_gl_lang'},{value:'en'}]}}}\"]")
        assertEquals("en", SDKProxyManager.GetSDKValue("lang"))
        assertEquals("", SDKProxyManager.GetSDKValue("unset"))
    }

    @Test
    fun exitReachesJs() {
        Proxyer.instance.exitGame()
        assertEquals("[\"sendEvent\",\"{\\\"eventName\\\":\\\"doExit\\\"}\"]", RnRuntime.events.single())
    }

    @Test
    fun permissionAndObbChecksStayOutOfJsAndGoOn() {
        assertEquals("", Proxyer.instance.eventHandler("controllEvent", "{\"eventName\":\"doCheckObb\"}"))
        assertEquals(emptyList<String>(), RnRuntime.events)
    }
}
