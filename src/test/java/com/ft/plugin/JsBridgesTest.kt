/*
 * Calls the plugin's React Native modules through PluginTestBase.js(), which invokes a method
 * synchronously with a Promise and returns the resolved value or "rejected: <message>". Emitted
 * events are read from jsEvents, which collects every "emit" call made into JS. Each test gets a
 * new Activity and React context from the base class's @Before, but the registered components live
 * in a companion object and stay for the whole run, so their state can carry from one test to the
 * next. Tests that depend on queued or threaded work go through game(), which idles the main
 * looper, or through waitFor.
 */
package com.ft.plugin

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Base64
import com.GF.framework.SDKProxyManager
import com.dratetor.router.extra.gen.component.getTSRNConsoleReportComponent
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.Params
import com.facebook.react.bridge.ReadableMap
import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.StringCallback
import com.obbedex.http.config.HttpMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

/** The on-device React Native modules, called as JS calls them. */
@RunWith(RobolectricTestRunner::class)
class JsBridgesTest : PluginTestBase() {

    @Test
    fun deviceInfoGivesConstantsAndGetters() {
        // Gives Robolectric's settings a known ANDROID_ID for getAndroidId to return.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        // Constants are read from the module instance directly, not through a promise.
        val constants = react.catalystInstance.getNativeModule("TSRNDeviceInfoBridge").let { (it as TSRNDeviceInfoBridge).constants }
        assertEquals(Build.MODEL, (constants["device"] as Map<*, *>)["model"])
        assertEquals(app.packageName, (constants["app"] as Map<*, *>)["bundleIdentifier"])
        assertEquals("a1b2c3", js("TSRNDeviceInfoBridge", "getAndroidId"))
        assertEquals(Build.VERSION.RELEASE, js("TSRNDeviceInfoBridge", "get", "systemVersion"))
        // activity.display exists because the base class sets robolectric.createActivityContexts
        // before it builds the Activity.
        assertEquals(activity.display!!.rotation, js("TSRNDeviceInfoBridge", "getScreenRotation"))
    }

    @Test
    fun userDefaultsKeepTypedValues() {
        js("TSRNUserDefaultsBridge", "set", "name", "Ann")
        // JS numbers arrive as doubles; the test expects a whole value such as 3.0 to come back as
        // the Int 3, while 2.5 stays 2.5 and a map comes back as a ReadableMap.
        js("TSRNUserDefaultsBridge", "set", "level", 3.0)
        js("TSRNUserDefaultsBridge", "set", "ratio", 2.5)
        js("TSRNUserDefaultsBridge", "set", "bag", mapOf("gold" to 7.0))
        assertEquals(3, js("TSRNUserDefaultsBridge", "get", "level"))
        assertEquals(7.0, (js("TSRNUserDefaultsBridge", "get", "bag") as ReadableMap).getDouble("gold"), 0.0)
        val all = js("TSRNUserDefaultsBridge", "all") as ReadableMap
        assertEquals("Ann", all.getString("name"))
        assertEquals(2.5, all.getDouble("ratio"), 0.0)

        js("TSRNUserDefaultsBridge", "remove", "name")
        // After removal, get resolves null rather than rejecting.
        assertNull(js("TSRNUserDefaultsBridge", "get", "name"))
    }

    @Test
    fun persistenceSurvivesLosingThePreferences() {
        // The storage permissions are granted first, because the assertion below expects a file on
        // external storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        js("TSRNPersistenceBridge", "set", "coins", 5.0, 0)
        js("TSRNPersistenceBridge", "set", "nick", "Bo", 0)
        assertTrue(File(Environment.getExternalStorageDirectory(), "hwy/${app.packageName}/coins_I.0").isFile)
        // A reinstall drops the preferences; the copy on the shared storage stays.
        app.getSharedPreferences("ft_user_defaults", 0).edit().clear().commit()
        // The preferences were cleared, so 5.0 can only come back, as the Int 5, from the copy on
        // shared storage.
        assertEquals(5, js("TSRNPersistenceBridge", "get", "coins", 0))
        assertEquals("Bo", js("TSRNPersistenceBridge", "get", "nick", 0))
        assertNull(js("TSRNPersistenceBridge", "get", "missing", 0))

        // Removal must also clear the shared-storage copy; otherwise get would still find coins in
        // that file.
        js("TSRNPersistenceBridge", "remove", "coins", 0)
        assertNull(js("TSRNPersistenceBridge", "get", "coins", 0))
    }

    @Test
    fun clipboardAndMetaData() {
        js("TSRNToolBridge", "copyToClipboard", "invite-42")
        assertEquals("invite-42", js("TSRNToolBridge", "getClipboardContent"))
        // The meta-data is set on the package info the shadow package manager holds, so
        // getMetaData reads "77" from it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("planChannelId", "77") }
        assertEquals("77", js("TSRNToolBridge", "getMetaData", "planChannelId"))
    }

    @Test
    fun systemShareSendsTextAndImageAndTellsJs() {
        com.dratetor.router.extra.gen.component.getBridgeComponent().beforeOnCreate(com.dratetor.router.utils.Params())
        js("TSRNSysShareBridge", "doSystemShare", """{"shareType":"Text","title":"Join me"}""")
        // nextStartedActivity takes the started intents in order, so the text share is read before
        // the image share.
        val text = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, text.action)
        assertEquals("Join me", text.getStringExtra(Intent.EXTRA_TEXT))

        val image = File(app.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        js("TSRNSysShareBridge", "doSystemShare", """{"shareType":"Image","imagePath":"${image.path}"}""")
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals("image/*", sent.type)
        val uri = sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The image is sent as a content URI under the package's share authority, not as a raw
        // file path.
        assertEquals("${app.packageName}.system.share.provider", uri.authority)
        // One callback with code 0 is expected for each of the two shares.
        assertEquals(listOf("""["systemShareCallbackListener",0]""", """["systemShareCallbackListener",0]"""),
            jsEvents.filter { it.contains("systemShare") })
    }

    @Test
    fun consoleForwardsGameTrafficOnceStartedAndKeepsDetections() {
        // A fresh process: the console has not been started.
        getTSRNConsoleReportComponent().javaClass.getDeclaredField("canReport").apply { isAccessible = true }
            .set(getTSRNConsoleReportComponent(), false)
        game("doPing", """{"n":1}""")
        assertTrue(jsEvents.none { it.contains("ConsoleReport") })

        js("TSRNConsoleReportManager", "start")
        // After start, the expected events come in order: the engine type, this game event as
        // "Game->SDK", then the GetSDKValue lookup.
        game("doPing", """{"n":2}""")
        SDKProxyManager.GetSDKValue("BatteryLevel")
        val console = jsEvents.filter { it.contains("ConsoleReportFlowToJavaScript") }
        assertTrue(console[0].contains("ConsoleReport.kEngineType"))
        assertTrue(console[1].contains("ConsoleReport.kGameSendEventMaster") && console[1].contains("Game->SDK"))
        assertTrue(console[2].contains("ConsoleReport.kGetStringEvent") && console[2].contains("BatteryLevel"))

        js("TSRNConsoleReportBridge", "saveDetectionCache", "net", "slow-api")
        // The detection cache for a category reads back as a JSON array string, which is "[]" once
        // its last entry is removed.
        assertEquals("[\"slow-api\"]", js("TSRNConsoleReportBridge", "getSaveCache", "net"))
        js("TSRNConsoleReportBridge", "removeSaveCache", "net", "slow-api")
        assertEquals("[]", js("TSRNConsoleReportBridge", "getSaveCache", "net"))
    }

    @Test
    fun networkMonitorShowsDecryptedTrafficAndPassesTheAnswerOn() {
        js("TSRNConsoleReportManager", "start")
        // The key comes from the channel component's params under "p2". The same key encrypts both
        // the request and the reply, so the monitor can decrypt both.
        val appKey = (ComponentPool.instance.channelComponent?.getParam(Common.COMPONENT_PARAMS) as? Params)?.getString("p2") ?: ""
        // Answers every request with 200 and an encrypted obj, so no real server is reached.
        val server = Interceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), """{"code":0,"obj":"${encrypt("""{"uid":"u9"}""", appKey)}"}""")).build()
        }
        // The console component's interceptors are added before the server one, so they see both
        // the outgoing request and the reply.
        val client = OkHttpClient.Builder().apply { getTSRNConsoleReportComponent().interceptors.forEach { addInterceptor(it) } }
            .addInterceptor(server).build()
        val body = RequestBody.create(MediaType.parse("application/json"), """{"sign":"s","data":"${encrypt("""{"pp":"ann"}""", appKey)}"}""")
        val answer = client.newCall(Request.Builder().url("http://127.0.0.1:1/api/login").post(body).build()).execute()

        // The caller still gets the reply body, so the monitor passes the response on.
        assertTrue(answer.body()!!.string().startsWith("{\"code\":0"))
        val monitor = jsEvents.last { it.contains("ConsoleReport.kNetMonitor") }
        // The URL was sent with port 1, but the monitor entry is expected without the port.
        assertTrue(monitor, monitor.contains("http://127.0.0.1/api/login"))
        assertTrue(monitor, monitor.contains("decryptedData") && monitor.contains("ann"))
        assertTrue(monitor, monitor.contains("decryptedObj") && monitor.contains("u9"))
    }

    @Test
    fun networkMonitorShowsTheSdksOwnRequests() {
        js("TSRNConsoleReportManager", "start")
        HttpUtility.getInstance().execute(HttpMethod.GET, "http://127.0.0.1:1/ycsdk/ping", mapOf("n" to 1),
            object : StringCallback() { override fun onResponse(response: String?) {} })
        // waitFor idles the main looper and sleeps until a monitor event for this URL appears,
        // failing after 10 s.
        waitFor { jsEvents.any { it.contains("ConsoleReport.kNetMonitor") && it.contains("http://127.0.0.1/ycsdk/ping") } }
    }

    /** The new SDK's field encryption, as its server does it. */
    private fun encrypt(text: String, key: String): String {
        // AES in ECB mode with PKCS5 padding. The key is the 16-byte MD5 digest of the app key,
        // and the output is Base64 with no line breaks, so it fits inside a JSON string.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.toByteArray()), "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}
