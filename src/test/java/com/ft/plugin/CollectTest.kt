/*
 * Robolectric tests of the collect component, which sends reports over HTTP to MakerServer on a
 * free local port, where CollectRoute keeps each request's path and query parameters. Setup
 * registers the component once, sets the area to cn with a non-empty sdkJson, points basedomain,
 * basedomain2 and behaviordomain at the local server, and makes an activity ProxyPool's context.
 * Teardown stops the server and clears the cloud game flag, the role and the context. Reports
 * arrive asynchronously, so await polls the recorded events while idling the main looper. It
 * removes each match, so the next await finds the next report.
 */
package com.ft.plugin

import android.app.Activity
import android.os.Looper
import com.dratetor.router.extra.gen.component.getTSRNCollectComponent
import com.dratetor.router.extra.gen.component.initAutowiredTSRNCollectComponent
import com.dratetor.router.extra.gen.component.initTSRNCollectComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CloudGameProtocol
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.OAIDProtocol
import com.dratetor.router.utils.Params
import com.facebook.react.bridge.ReactApplicationContext
import com.jalvivel.foundation.bean.AppGameInfo
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.DeviceUtil
import com.jalvivel.foundation.utils.SpUtil
import com.zaltador.collect.ZaltadorCollect
import localserver.CollectRoute
import localserver.MakerServer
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
import java.net.ServerSocket

/**
 * The collector client: the collect component (native reports), its React Native bridge (JS
 * reports) and the domain check, each reaching the local stand-in of the collector server.
 */
@RunWith(RobolectricTestRunner::class)
class CollectTest {
    companion object {
        /**
         * One route shared by all tests and registered with MakerServer once, when the class
         * loads; each test clears its events.
         */
        val route = CollectRoute()

        init {
            MakerServer.route(route)
        }
    }

    private lateinit var activity: Activity
    private var port = 0
    private val component get() = getTSRNCollectComponent()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The game's version (the SDK manifest has none).
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "3.1"
        // Registers and wires the component only when none answers for CollectionProtocol yet.
        if (ComponentHelper.getComponent<CollectionProtocol>() == null) {
            initTSRNCollectComponent()
            initAutowiredTSRNCollectComponent()
        }
        // Opening and closing a socket on port 0 lets the system pick a free port for the server.
        port = ServerSocket(0).use { it.localPort }
        // Stops any server still running so that start binds the new port.
        MakerServer.stop()
        MakerServer.start(port)
        // Drops earlier events so that await only sees this test's requests.
        route.events.clear()
        // The role the last game login stored stands before the reports' own.
        AppGameInfo.getInstance().apply { serverId = ""; roleId = "" }
        // A mainland build whose collect plugin is given the collector's domains (sdkjson on).
        ProxyPool.instance.projectInfo.area = "cn"
        ProxyPool.instance.projectInfo.sdkJson = "{}"
        // attachBaseContext, initApplication and beforeOnCreate are called in that order, with
        // every domain pointing at this test's port.
        component.attachBaseContext(app)
        component.initApplication(Params().putValue("basedomain", "http://127.0.0.1:$port/collect/")
            .putValue("basedomain2", "http://127.0.0.1:$port/collect2/")
            .putValue("behaviordomain", "http://127.0.0.1:$port/behaviour/"))
        component.beforeOnCreate(Params())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The activity becomes ProxyPool's context, and teardown clears it again.
        ProxyPool.instance.context = activity
    }

    @After
    fun tearDown() {
        MakerServer.stop()
        ZaltadorCollect.getInstance().setCloudGameEnv(false)
        ProxyPool.instance.roleInfo = RoleInfo()
        // mContext is cleared through reflection so the next test does not start with this test's
        // activity.
        ProxyPool::class.java.getDeclaredField("mContext").apply { isAccessible = true }.set(ProxyPool.instance, null)
    }

    /** Runs what is posted to the main thread until [done] holds; false when [timeoutMs] passed first. */
    private fun idleUntil(timeoutMs: Long = 20000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        // Each pass runs what is queued on the main looper and sleeps 20 ms so other threads can
        // progress. The deadline is checked before each pass.
        while (!done()) {
            if (System.currentTimeMillis() > deadline) return false
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return true
    }

    /** The next event to a path ending in [path]. */
    private fun await(path: String, timeoutMs: Long = 20000): Map<String, String> {
        var event: MakerServer.Request? = null
        val found = idleUntil(timeoutMs) {
            // Under the events lock, the first matching event is removed and kept, so the same
            // report is never returned twice.
            synchronized(route.events) { route.events.firstOrNull { it.path.endsWith(path) }?.also { route.events.remove(it); event = it } } != null
        }
        // On timeout, the message lists the paths that did arrive.
        assertTrue("no event $path; got ${route.events.map { it.path }}", found)
        return event!!.params
    }

    @Test
    fun nativeReportsThroughCollectionProtocolReachTheCollector() {
        val collector = ComponentHelper.getComponent<CollectionProtocol>()!!
        ProxyPool.instance.roleInfo.apply { id = "r7"; serverId = "s3"; level = "12" }
        val app = ProxyPool.instance.projectInfo.appId
        // The server's rules open the SDK's own behaviour reports for this app.
        ZaltadorCollect.getInstance().init(activity, "1", "0", app, app, "", "", app, "")

        // activate is expected to send _a.gif to both basedomain and basedomain2, and start to
        // send _s.gif.
        collector.activate()
        collector.start()
        val activate = await("/collect/_a.gif")
        assertEquals(app, activate["a"])
        assertEquals(ProxyPool.instance.projectInfo.sdkVersion, activate["sv"])
        // The second collector receives exactly the same parameters.
        assertEquals(activate, await("/collect2/_a.gif"))
        val start = await("/collect/_s.gif")
        assertEquals(DeviceUtil.getCPUCores().toString(), start["to"])
        assertTrue(start["m"]!!.isNotEmpty() && start["i"]!!.isNotEmpty())

        // levelChange takes the level, server and role from the roleInfo set above: 12, s3 and r7.
        component.levelChange(Params())
        assertEquals(listOf("game", "level", "12", "s3", "r7"), await("/behaviour/_e.gif").let { listOf(it["em"], it["ep"], it["eb"], it["s"], it["r"]) })
        collector.collectEvent(CollectInfo().apply { em = "shop"; ep = "list"; eb = "buy"; eone = "a b" })
        // Values come back still URL-encoded, so the space in a b reads as a+b.
        assertEquals(listOf("shop", "list", "buy", "a+b"), await("/behaviour/_e.gif").let { listOf(it["em"], it["ep"], it["eb"], it["eone"]) })
        collector.networkError(CollectInfo().apply { askType = "3"; url = "http://h/x?y=1"; errorCode = "500"; errorInfo = "boom" })
        val error = await("/collect/_n.gif")
        // The url is percent-encoded in au, and the role r7 comes from roleInfo, not from the
        // CollectInfo.
        assertEquals(listOf("3", "http%3A%2F%2Fh%2Fx%3Fy%3D1", "500", "boom", "r7"), listOf(error["at"], error["au"], error["ae"], error["ei"], error["r"]))
        collector.collectGameDownload(CollectInfo().apply { eventType = "2"; patchId = "p1"; processState = "ok"; url = "http://cdn/p1" })
        assertEquals(listOf("2", "p1", "ok", "r7"), await("/behaviour/_dp.gif").let { listOf(it["et"], it["pti"], it["ps"], it["r"]) })
        collector.collectGameStart(CollectInfo().apply { eventId = "e1"; startUpType = "cold"; errorCode = "0" })
        assertEquals(listOf("e1", "cold", "s3"), await("/behaviour/_st.gif").let { listOf(it["eid"], it["st"], it["s"]) })
        // The payment report is filled in as recharge, zhifu and 1, with the order number as eone.
        collector.collectZhifuBehavior(CollectInfo().apply { orderNo = "o-42" })
        assertEquals(listOf("recharge", "zhifu", "1", "o-42"), await("/behaviour/_e.gif").let { listOf(it["em"], it["ep"], it["eb"], it["eone"]) })
    }

    @Test
    fun jsReportsThroughTheBridgeAndTheDomainCheckReachTheCollector() {
        val bridge = TSRNCollectBridge(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        // Each setter stores a value that later reports carry: account u1 as p, server s1, role
        // r1, level 9 as rl, gender f as tj, product 1001 as a, channel ch as e5, version 2.0 as
        // sv and AppsFlyer id af1 as ti.
        bridge.setCollectAccountID("u1")
        bridge.setCollectServerID("s1")
        bridge.setCollectRoleID("r1")
        bridge.setCollectRoleLevel("9")
        bridge.setCollectRoleGender("f")
        bridge.setCollectProductID("1001")
        bridge.setCollectChannelCode("ch")
        bridge.setCollectAdID("ad1")
        bridge.setCollectThirdSdkVersion("2.0")
        bridge.setAppsFlyerUID("af1")

        bridge.sdkLoginWithLoginTypeEvent("3")
        assertEquals(listOf("u1", "3", "2.0", "ch", "1001"), await("/collect/_l.gif").let { listOf(it["p"], it["lt"], it["sv"], it["e5"], it["a"]) })
        bridge.createRoleCollectEvent()
        assertEquals(listOf("u1", "s1", "r1", "f", "af1"), await("/collect/_c.gif").let { listOf(it["p"], it["s"], it["r"], it["tj"], it["ti"]) })
        bridge.gameLoginCollectEvent()
        // The game login also goes to _l.gif, with login type 8 and the role's server, id and
        // level.
        assertEquals(listOf("8", "s1", "r1", "9"), await("/collect/_l.gif").let { listOf(it["lt"], it["s"], it["r"], it["rl"]) })
        bridge.eventClickedWithModuleID("mod", "page", "btn", "x", "src", "u")
        // The account u1 set earlier is added as p.
        assertEquals(listOf("mod", "page", "btn", "x", "src", "u1"), await("/behaviour/_e.gif").let { listOf(it["em"], it["ep"], it["eb"], it["eone"], it["ppi"], it["p"]) })
        bridge.netWorkErrorWithErrorUrlEvent("api/login", "404", "gone", "7")
        // The last argument, 7, becomes at, and the url is percent-encoded.
        assertEquals(listOf("7", "api%2Flogin", "404"), await("/collect/_n.gif").let { listOf(it["at"], it["au"], it["ae"]) })

        // The domain check of the JS side (FoundationModule.checkDomainV2): a ping and a trace of the host.
        ZaltadorCollect.getInstance().checkDomainV2(ReactApplicationContext(RuntimeEnvironment.getApplication()), "1", "127.0.0.1", "2.0")
        // Waits up to 60 s, since the report only follows the ping and trace.
        val domain = await("/collect/_d.gif", 60000)
        assertEquals("127.0.0.1", domain["dm"])
        assertEquals("127.0.0.1", domain["tip"])
        assertTrue(domain["trt"]!!.endsWith("ms"))
    }

    @Test
    fun pingReportOfTheDomainCheckFromAReactContextReachesTheCollector() {
        ZaltadorCollect.getInstance().checkDomain(ReactApplicationContext(RuntimeEnvironment.getApplication()), "1", "127.0.0.1", "2.5")
        val report = await("/collect/_n.gif", 60000)
        // This check reports through _n.gif with at 6 and the given 2.5 as sv, and ei starts with
        // the host.
        assertEquals(listOf("6", "2.5"), listOf(report["at"], report["sv"]))
        assertTrue(report["ei"]!!.startsWith("127.0.0.1"))
    }

    @Test
    fun failedActivationIsResentByTheNextActivationAndNotSentTwice() {
        val collector = ComponentHelper.getComponent<CollectionProtocol>()!!
        // With the server stopped, the activation cannot reach either collector.
        MakerServer.stop()
        collector.activate()
        // Both the collector and its back-up fail, each after one retry.
        idleUntil(1000) { false }
        // The failed request is kept in preferences under activefaillocaldata.
        assertTrue(SpUtil.getStringValue(activity, "activefaillocaldata", "").contains("_a.gif?"))

        MakerServer.start(port)
        collector.activate()
        // v carries the versionName 3.1 set in setUp.
        assertEquals("3.1", await("_a.gif")["v"])
        assertTrue(idleUntil { SpUtil.getStringValue(activity, "activefaillocaldata", "").isEmpty() })
        // Once the stored request is cleared, no request is left beyond the one awaited.
        assertEquals(0, route.events.size)
    }

    @Test
    fun aPatchVersionIsAddedOnceToTheSdkVersionOfBothCollectors() {
        // Patch version 7 makes sv the SDK version plus .7 on both collectors, and the finally
        // block resets it for the other tests.
        AppInfoData.setPatchVersion("7")
        try {
            ComponentHelper.getComponent<CollectionProtocol>()!!.activate()
            val sv = ProxyPool.instance.projectInfo.sdkVersion + ".7"
            assertEquals(sv, await("/collect/_a.gif")["sv"])
            assertEquals(sv, await("/collect2/_a.gif")["sv"])
        } finally {
            AppInfoData.setPatchVersion("")
        }
    }

    @Test
    fun cloudGameHookActivatesWithTheHostsDeviceAndTheIdHooksAnswerIt() {
        val info = """{"did":"cloud-device-01","device_model":"CG1","res":"720/1280","os_type":"android","encrypt_android_id":"enc a1",""" +
                """"encrypt_oaid":"oa1","ip":"10.0.0.9","ua":"UA","extra_info":"x","ad_channel":"adc","click_id":"ck9"}"""
        // Outside the mainland area the OAID hook starts nothing.
        ProxyPool.instance.projectInfo.area = "us"
        (component as OAIDProtocol).getOAIDFinish("oaid-1")
        ProxyPool.instance.projectInfo.area = "cn"
        (component as CloudGameProtocol).getCloudGameDevicesInfoFinish(info)

        val activate = await("/collect/_a.gif")
        // ad_channel arrives as ti, os_type as tj, click_id as th, did as m, encrypt_android_id as
        // i with its space as +, device_model as mm, and res as sc with its slash escaped.
        assertEquals(listOf("adc", "android", "ck9", "cloud-device-01", "enc+a1", "CG1", "720\\/1280"),
            listOf(activate["ti"], activate["tj"], activate["th"], activate["m"], activate["i"], activate["mm"], activate["sc"]))
        // d joins ip, ua and extra_info with &, and is decoded here before comparing.
        assertEquals("10.0.0.9&UA&x", java.net.URLDecoder.decode(activate["d"], "UTF-8"))
        assertEquals("android", await("/collect/_s.gif")["t5"])
        val collector = component as CollectionProtocol
        // After the hook, getImei answers the cloud did, and both getMac and gaid answer the
        // encrypted android id.
        assertEquals(listOf("cloud-device-01", "enc+a1", "enc+a1"), listOf(collector.getImei(), collector.getMac(), collector.gaid()))
        // After a short wait and an idle, no further _s.gif may be recorded, since the one start
        // report was already awaited.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, route.events.count { it.path == "/collect/_s.gif" })
    }
}
