/*
 * Tests the expansion-file component through the SDKProxyManager entry points the game uses.
 * install sets the project's obb count and public key and runs onCreate; game sends an event JSON
 * and idles the main looper so replies arrive; checks collects the doCheckObb replies from
 * standard output, where Unity messages appear as "[unity] SDKProxy.OnProxyCallback" lines. With
 * the app's version code set to 12, write creates files named like main.12.<package>.obb in
 * obbDir, which close deletes so each test starts without them. The component is created once and
 * shared by all tests.
 */
package sdk.proxy.component

import android.app.Activity
import android.os.Looper
import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.GF.framework.SDKProxyManager
import com.dratetor.router.extra.gen.component.getObbDownloaderComponent
import com.dratetor.router.extra.gen.component.initObbDownloaderComponent
import com.dratetor.router.model.Area
import com.dratetor.router.model.Common
import com.dratetor.router.model.Game
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import com.google.android.vending.expansion.downloader.DownloadProgressInfo
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import sdk.proxy.component.helper.ObbDownloadHelperForOnlyMainObb
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/** The expansion files of a Play game (version 12): found, or refused by the licence check, or downloaded behind it. */
@RunWith(RobolectricTestRunner::class)
class ObbDownloaderComponentTest {

    companion object {
        /** Registered once: the pool and its events outlive each test's Application. */
        private val obb by lazy { initObbDownloaderComponent(); getObbDownloaderComponent() }
    }

    private val printed = ByteArrayOutputStream()
    /**
     * Taken at construction, before start replaces System.out, so close can restore it.
     */
    private val stdout = System.out
    private lateinit var activity: Activity

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The device's shared storage, where expansion files go.
        ShadowEnvironment.addExternalDir("sdcard")
        // Version code 12 is the number inside the expansion file names.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 12
        System.setOut(PrintStream(printed, true))
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
    }

    @After
    fun close() {
        // Deleting obbDir removes the main and patch files so they cannot satisfy the next test's
        // check.
        activity.obbDir.deleteRecursively()
        System.setOut(stdout)
        print(printed)
    }

    /** The component's Application start with sdkParams_android_obb, then the game's Activity. */
    private fun install(obbCount: String, key: String = "demo-obb-public-key") {
        // obbCount is a string: "1" for a main file only, "2" for main and patch.
        ProxyPool.instance.projectInfo.obbCount = obbCount
        obb.putParam(Common.COMPONENT_PARAMS, Params(mapOf("publickey" to key)))
        obb.setPublicKey("")
        // The params are put before onCreate runs; the empty-key test shows the key set here
        // decides whether checks reply at all.
        obb.onCreate()
        SDKProxyManager.setActivity(activity)
    }

    private fun game(json: String) {
        SDKProxyManager.SendToSDKProxy(json)
        // Idling runs anything the event posted to the main thread before the assertions read the
        // output.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The doCheckObb events the game received: their eventData (msg and obj). */
    private fun checks(): List<JSONObject> = printed.toString().lines()
        .filter { it.startsWith("[unity] SDKProxy.OnProxyCallback") && it.contains("doCheckObb") }
        .map { JSON.parseObject(it.substringAfter("OnProxyCallback ")).getJSONObject("eventData") }

    /**
     * A negative index counts from the end, so obj() is the latest reply's obj and obj(-2) the one
     * before it.
     */
    private fun obj(i: Int = -1): JSONObject = checks().let { it[if (i < 0) it.size + i else i] }.getJSONObject("obj")

    private fun write(name: String) = File(activity.obbDir, "$name.12.${activity.packageName}.obb").apply { writeText("obb") }

    @Test
    fun oneMainFileIsRefusedWithoutTheFileAndReportedOnceDelivered() {
        install("1")
        game("{\"eventName\":\"doCheckObb\"}")
        // Code 15 is the licence refusal; its percent is the negated code.
        assertEquals("15", obj().getString("code"))
        assertEquals("-15", obj().getString("percent"))
        assertEquals("Download failed: this copy is not licensed (15)", checks().last().getString("msg"))
        // No file yet: the folder, with no name.
        assertEquals("${activity.obbDir.path}/", SDKProxyManager.GetSDKValue("ObbPath"))

        val main = write("main")
        game("{\"eventName\":\"doCheckObb\"}")
        // With the file present the check succeeds: code 100, status 1, percent 100 and an empty
        // type.
        assertEquals(listOf("100", "1", "100", ""), listOf("code", "status", "percent", "type").map { obj().getString(it) })
        assertEquals(main.path, SDKProxyManager.GetSDKValue("ObbPath"))
        assertEquals("", SDKProxyManager.GetSDKValue("ObbPatchPath"))
        assertEquals("1", SDKProxyManager.GetSDKValue("CrcValue"))
    }

    @Test
    fun mainAndPatchWaitForBothFilesUnlessTheGameCountsOne() {
        install("2")
        val main = write("main")
        // event_check_obb is answered with a doCheckObb reply too.
        game("{\"eventName\":\"event_check_obb\"}")
        // With a count of 2 and no patch file the check still fails with 15.
        assertEquals("15", obj().getString("code"))
        // The paths answer once the main file is there; the patch's is where its download goes.
        assertEquals(main.path, SDKProxyManager.GetSDKValue("ObbPath"))
        assertEquals(File(activity.obbDir, "patch.12.${activity.packageName}.obb").path, SDKProxyManager.GetSDKValue("ObbPatchPath"))

        // Lowering the count to 1 from the game lets the main file alone succeed; the type reports
        // the count now in force.
        game("{\"eventName\":\"event_set_obb_count\",\"eventData\":{\"obbCount\":\"1\"}}")
        game("{\"eventName\":\"doCheckObb\"}")
        assertEquals("100" to "1", obj().getString("code") to obj().getString("type"))

        write("patch")
        // Raising the count through SetSDKValue works as well once the patch exists.
        SDKProxyManager.SetSDKValue("obbCount", "2")
        game("{\"eventName\":\"doCheckObb\"}")
        assertEquals("100" to "2", obj().getString("code") to obj().getString("type"))
    }

    @Test
    fun behindTheLicenceCheckTheDownloadStatesReachTheGame() {
        install("1")
        game("{\"eventName\":\"doCheckObb\"}")
        val client = ObbDownloadHelperForOnlyMainObb.INSTANCE
        // Only replies after this point are the download states under test.
        val before = checks().size
        client.onDownloadStateChanged(4)
        client.onDownloadProgress(DownloadProgressInfo(2_048_000, 512_000, 3_000, 500f))
        client.onDownloadStateChanged(7)
        client.onDownloadStateChanged(16)
        client.onDownloadStateChanged(5)
        // Worked through: 2048000 / 1024 gives 2000.00 KB total, 512000 / 1024 gives 500.00 KB
        // done, 500 bytes per ms times 1000 / 1024 gives 488.28 KB/s, and 512000 of 2048000 is 25
        // percent.
        val states = checks().drop(before)
        // A progress update is sent with code 50; state 5 ends the list with code 100.
        assertEquals(listOf("4", "50", "7", "16", "100"), states.map { it.getJSONObject("obj").getString("code") })
        assertEquals("Downloading…", states[0].getString("msg"))
        // Sizes in KB; the speed (bytes per ms) goes through the KB/s formatter.
        assertEquals(listOf("2000.00", "500.00", "488.28", "25"),
            listOf("totalSize", "currentSize", "speed", "percent").map { states[1].getJSONObject("obj").getString(it) })
        // A pause reports percent -100, while failure 16 reports -16, its negated code.
        assertEquals("-100" to "Download paused (7)", states[2].getJSONObject("obj").getString("percent") to states[2].getString("msg"))
        assertEquals("-16", states[3].getJSONObject("obj").getString("percent"))
        // State 5 sets status 1, as the finished file check does.
        assertEquals("1", states[4].getJSONObject("obj").getString("status"))
    }

    @Test
    fun crcValueFollowsTheKeyAndTheGamesThatShipNoObb() {
        install("1", key = "")
        game("{\"eventName\":\"doCheckObb\"}")
        // An empty key sends no doCheckObb reply at all, and crcValue stays empty.
        assertTrue(checks().isEmpty())
        assertEquals("", SDKProxyManager.GetSDKValue("crcValue"))

        install("1")
        assertEquals("1", SDKProxyManager.GetSDKValue("crcValue"))
        ProxyPool.instance.projectInfo.appTitle = Game.GTJ
        ProxyPool.instance.projectInfo.area = Area.KR
        // GTJ in KR alone keeps crcValue at "1"; the otherOperator value below clears it.
        assertEquals("1", SDKProxyManager.GetSDKValue("crcValue"))
        ProxyPool.instance.projectInfo.otherOperator = "kr_onestorenn"
        assertEquals("", SDKProxyManager.GetSDKValue("crcValue"))
    }
}
