/*
 * Calls each of the proxy's native modules by name through JsSide.call, on a React instance
 * RnRuntime starts before each test and stops after it. The modules cover shared preferences,
 * sandbox files, account info, device info, events to the router and the game, reflection and
 * resources. Answers are compared as JS receives them; constants are read from the module
 * instances directly. Output to the game is caught by swapping System.out inside printed. tearDown
 * clears UnityPlayer.currentActivity because one test sets it.
 */
package sdk.proxy.component.react

import android.app.Activity
import android.os.Build
import android.view.Gravity
import com.GF.framework.SDKProxyManager
import com.dratetor.example.JsSide
import com.dratetor.router.extra.gen.component.getRnComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.initComponent
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReadableArray
import com.unity3d.player.UnityPlayer
import com.dratetor.router.extra.gen.component.getGetInformationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.proxy.component.RnRuntime
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The proxy's native modules, called as JS calls them on the running React instance. */
@RunWith(RobolectricTestRunner::class)
class ProxyModulesTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = RnRuntime.start()
    }

    @After
    fun tearDown() {
        UnityPlayer.currentActivity = null
        RnRuntime.stop()
    }

    private fun js(target: String, args: String) = JsSide.call(target, args)

    /**
     * The !! fails the test if start left no React context; the name is the module's JS name.
     */
    private fun module(name: String): NativeModule =
        getRnComponent().reactInstanceManager.currentReactContext!!.catalystInstance.getNativeModule(name)

    /**
     * Runs block with System.out sent to a buffer and restores the old stream even when block
     * throws; it returns what was printed.
     */
    private fun printed(block: () -> Unit): String {
        val out = System.out
        val buffer = ByteArrayOutputStream()
        System.setOut(PrintStream(buffer, true))
        try {
            block()
        } finally {
            System.setOut(out)
        }
        return buffer.toString()
    }

    @Test
    fun spModuleTypedValuesComeBackAsTheTypesStored() {
        js("SpModule.putIntValue", "[\"game\",\"level\",7]")
        js("SpModule.putBooleanValue", "[\"game\",\"sound\",true]")
        js("SpModule.putStringValue", "[\"game\",\"name\",\"ann\"]")
        // Taken before clear so the entries, with their types, can be written back one by one.
        val all = js("SpModule.getAllWithType", "[\"game\"]") as ReadableArray
        js("SpModule.clear", "[\"game\"]")
        // Each entry from getAllWithType goes back in unchanged as the second argument, written
        // out by its toString.
        for (i in 0 until all.size()) js("SpModule.putValueWithType", "[\"game\",${all.getMap(i)}]")
        // 7 comes back as an int and true as a boolean, not as strings, so the types survived the
        // round trip.
        assertEquals(7, js("SpModule.getIntValue", "[\"game\",\"level\"]"))
        assertEquals(true, js("SpModule.getBooleanValue", "[\"game\",\"sound\"]"))
        assertEquals("ann", js("SpModule.getStringValue", "[\"game\",\"name\"]"))
    }

    @Test
    fun sdCardFileModuleWritesReadsHashesAndDeletesInTheSandbox() {
        js("SDCardFileModule.writeSandboxFile", "[\"notes/a.txt\",\"hello\"]")
        assertEquals("hello", js("SDCardFileModule.readSandboxFile", "[\"notes/a.txt\"]"))
        // The MD5 hex of the five bytes written, "hello".
        assertEquals("5d41402abc4b2a76b9719d911017c592", js("SDCardFileModule.getSandboxFileMd5", "[\"notes/a.txt\"]"))
        js("SDCardFileModule.deleteSandboxFile", "[\"notes/a.txt\"]")
        assertEquals(false, js("SDCardFileModule.isSandboxFileExist", "[\"notes/a.txt\"]"))
        // After deletion, reading and hashing both answer "" rather than failing.
        assertEquals("", js("SDCardFileModule.readSandboxFile", "[\"notes/a.txt\"]"))
        assertEquals("", js("SDCardFileModule.getSandboxFileMd5", "[\"notes/a.txt\"]"))
    }

    @Test
    fun sdCardFileModuleKeepsPathsInsideTheSandbox() {
        // A path climbing out with "../" writes nothing into the files directory.
        js("SDCardFileModule.writeSandboxCacheFile", "[\"../files/escape.txt\",\"x\"]")
        assertFalse(java.io.File(activity.filesDir, "escape.txt").exists())
        // "../cache" is not reported as existing, though the cache directory itself is there.
        assertEquals(false, js("SDCardFileModule.isSandboxFileExist", "[\"../cache\"]"))
    }

    @Test
    fun accountInfoModuleFillsTheChannelsAccount() {
        // The channel's component (no channel of the build is in it yet), for this test only.
        val channel = ComponentPool.instance.channelComponent ?: ChannelServiceComponent().also { initComponent(it, 0, "test_channel") }
        try {
            js("AccountInfoModule.setUid", "[\"u-1\"]")
            js("AccountInfoModule.setExt", "[\"{\\\"access_token\\\":\\\"at\\\",\\\"refresh_token\\\":\\\"rt\\\"}\"]")
            // setExt takes a JSON string and fills accessToken from its access_token.
            assertEquals("u-1" to "at", channel.accountInfo.uid to channel.accountInfo.accessToken)
            // getValue reads account fields by name; refreshToken comes from the ext's
            // refresh_token, and an unknown field gives "".
            assertEquals("rt", js("AccountInfoModule.getValue", "[\"refreshToken\"]"))
            assertEquals("", js("AccountInfoModule.getValue", "[\"noSuchField\"]"))
        } finally {
            // Removes the channel only when this test registered it, recognised by that title.
            if (channel.titles.contains("test_channel")) ComponentPool.instance.removeChannelComponent()
        }
    }

    @Test
    fun deviceInfoModuleConstantsComeFromTheTools() {
        val constants = (module("DeviceInfoModule") as ReactContextBaseJavaModule).constants!!
        assertEquals(Build.MODEL, constants["model"])
        assertEquals(Build.VERSION.RELEASE, constants["sysVersion"])
        assertEquals(Build.BRAND, constants["brand"])
        // The remaining keys are only checked for presence, since their values depend on the
        // emulated device.
        assertTrue(constants.keys.containsAll(listOf("screen", "gameVersion", "netType", "screenOrientation", "isTablet")))
    }

    @Test
    fun eventModuleReachesTheRouterAndTheGame() {
        js("EventModule.eventHandle", "[\"setOmCode\",\"om-7\"]")
        // The native getters answer omCode first; the RN package has none.
        getGetInformationComponent().status = false
        // GetSDKValue returns the omCode JS set through the router's setOmCode event.
        assertEquals("om-7", SDKProxyManager.GetSDKValue("omCode"))
        getGetInformationComponent().status = true
        // callUnity and onProxyToGame print to the game only with a current Activity set.
        UnityPlayer.currentActivity = activity
        val out = printed {
            js("EventModule.callUnity", "[\"{\\\"code\\\":100}\"]")
            js("EventModule.onProxyToGame", "[\"payResult\",\"{\\\"ok\\\":1}\"]")
        }
        assertTrue(out, out.contains("[unity] SDKProxy.OnProxyCallback {\"code\":100}"))
        // Exactly one OnProxyToGame line; its JSON is parsed so the check ignores key order.
        val toGame = out.lines().single { it.startsWith("[unity] SDKProxy.OnProxyToGame ") }
        assertEquals(mapOf("eventName" to "payResult", "eventData" to "{\"ok\":1}"),
            com.alibaba.fastjson.JSON.parseObject(toGame.substringAfter("OnProxyToGame ")))
    }

    @Test
    fun reflectModuleCallsClassesAndComponentsByName() {
        assertEquals("mys_googleplay", js("ReflectModule.invokeComponentMethodWithNoParams",
            "[\"sdk.proxy.component.RnGetInformationComponent\",\"channelCode\"]"))
        // Calling channelCode with a parameter answers "" instead of the channel code.
        assertEquals("", js("ReflectModule.invokeComponentMethodWithParams",
            "[\"sdk.proxy.component.RnGetInformationComponent\",\"channelCode\",\"\"]"))
        // The static call runs on a real JDK class: String.valueOf("abc") gives "abc".
        assertEquals("abc", js("ReflectModule.invokeStaticMethodOneParamReturnString", "[\"java.lang.String\",\"valueOf\",\"abc\"]"))
        // An unknown class answers "" rather than failing.
        assertEquals("", js("ReflectModule.invokeStaticMethodNoParamsReturnString", "[\"no.such.Type\",\"x\"]"))
    }

    @Test
    fun resourceModuleExportsGravitiesAndColours() {
        val constants = (module("ResourceModule") as ReactContextBaseJavaModule).constants!!
        // Gravity values are exported under their constant names.
        assertEquals(Gravity.CENTER_VERTICAL, constants["CENTER_VERTICAL"])
        // Colours are exported as rgba strings with alpha 1.
        assertEquals("rgba(153, 153, 153, 1)", constants["bjmgf_sdk_editTextFontGray"])
        assertEquals("rgba(51, 51, 51, 1)", js("ResourceModule.getColor", "[\"ft_foundation_sdk_black\"]"))
        // An unknown colour name answers "".
        assertEquals("", js("ResourceModule.getColor", "[\"no_such_colour\"]"))
    }
}
