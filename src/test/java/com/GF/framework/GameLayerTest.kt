/*
 * Robolectric tests that call the SDK the way a game does and check what comes back to the game.
 * Each answer is a stdout line "[unity] SDKProxy.OnProxyCallback <json>". It is captured in out
 * and parsed by answer(), which picks the newest one for the event. Calls are followed by
 * settle(), which runs the main looper until it stays idle, while a local MakerServer with
 * GameServerRoute answers the SDK's requests. Logins and pays are spaced by afterTapGap(), and
 * tests that change shared settings set them back.
 */
package com.GF.framework

import android.os.Looper
import bjm.fastjson.JSON
import com.android.billingclient.api.BillingStandIn
import com.dratetor.router.component.EventManageComponent
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.model.AuthStatus
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import com.garlatra.ycsdk.YCSDK
import localserver.GameServerRoute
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
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import sdk.roundtable.RoundTable
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The game's calls through SDKProxyManager / YCSDK / RoundTable, answered as the game receives them. */
@RunWith(RobolectricTestRunner::class)
class GameLayerTest {

    /**
     * Collects everything printed during a test. answer() reads the game's callbacks out of it.
     */
    private val out = ByteArrayOutputStream()
    /**
     * The real stdout, kept so stop() can put it back.
     */
    private val console = System.out

    companion object {
        /**
         * Routes are registered once, when the class loads, with the app key that the login test
         * later swaps for a wrong one.
         */
        init {
            MakerServer.route(GameServerRoute("demo-app-key"))
        }
    }

    @Before
    fun start() {
        // Started before each test. One test stops the server and then starts it again on the same
        // port.
        MakerServer.start(MakerServer.DEFAULT_PORT)
        RuntimeEnvironment.getApplication()
        // The SDK needs a running Activity. setup() takes it through create, start and resume.
        SDKProxyManager.setActivity(Robolectric.buildActivity(android.app.Activity::class.java).setup().get())
        // Autoflush is on, so each println is in out before answer() reads it.
        System.setOut(PrintStream(out, true))
    }

    @After
    fun stop() {
        System.setOut(console)
        BillingStandIn.paidForTest = false
    }

    /** Runs the main thread until the queued calls and the server's answers are in. */
    private fun settle() {
        // settle() ends only after 20 checks in a row find the looper idle, about 0.5 s of quiet
        // at 25 ms each. Any pending message resets the count, so answers arriving later from the
        // server are still run.
        var quiet = 0
        while (quiet < 20) {
            if (shadowOf(Looper.getMainLooper()).isIdle) quiet++ else quiet = 0
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    /** What the game's C# got for [event] last: its eventData. */
    private fun answer(event: String) = out.toString().lines()
        .filter { it.startsWith("[unity] SDKProxy.OnProxyCallback") }
        .map { JSON.parseObject(it.substringAfter("OnProxyCallback ")) }
        .last { it.getString("eventName") == event }.getJSONObject("eventData")

    /** The SDK ignores a login or pay that comes within 1.5 s of the last one. */
    private fun afterTapGap() = Thread.sleep(1600)

    private fun send(json: String) {
        SDKProxyManager.SendToSDKProxy(json)
        settle()
    }

    @Test
    fun initAnswersWithTheGameDataOrFailsWithoutChannelParams() {
        // A native game's YCSDK.init() sends no eventData.
        YCSDK.instance.init()
        // The answer reaches the game only once the main looper has run.
        settle()
        // "100" is read as success and "101" as failure, here and in the other tests.
        assertEquals("100", answer("doInit").getString("code"))
        send("""{"eventName":"doInit","eventData":{"gameVersion":"1.2"}}""")
        assertEquals("100", answer("doInit").getString("code"))
        // The eventData sent comes back as obj, so gameVersion "1.2" round-trips.
        assertEquals("1.2", answer("doInit").getJSONObject("obj").getString("gameVersion"))
        val channel = Util.channelComponent!!
        // The channel's params are saved, init runs with an empty set, and then they are restored
        // before the assert. Later tests keep the real params even if the check fails.
        val params = channel.getParam(Common.COMPONENT_PARAMS)
        channel.putParam(Common.COMPONENT_PARAMS, Params())
        channel.init(Params())
        settle()
        channel.putParam(Common.COMPONENT_PARAMS, params)
        assertEquals("101", answer("doInit").getString("code"))
    }

    @Test
    fun loginGoesThroughTheServerAndARefusalFails() {
        // Waits 1.6 s so this login is not dropped as a repeat of a login from an earlier test.
        afterTapGap()
        send("""{"eventName":"doLogin"}""")
        val obj = answer("doLogin").getJSONObject("obj")
        assertTrue(obj.getString("passport").endsWith("@t"))
        // The uid the SDK keeps must equal the userId it sent to the game.
        assertEquals(obj.getString("userId"), SDKProxyManager.GetSDKValue("SDKUid"))
        // The server refuses a login signed with another app key.
        ProxyPool.instance.projectInfo.appKey = "wrong"
        afterTapGap()
        send("""{"eventName":"doLogin"}""")
        // The key is restored before asserting, so a failing check does not leave later logins
        // signed with "wrong".
        ProxyPool.instance.projectInfo.appKey = "demo-app-key"
        assertEquals("101", answer("doLogin").getString("code"))
    }

    @Test
    fun aLoginWhileTheServerIsDownFailsAndTheNextOneReachesItAgain() {
        // With the server down, the login request cannot connect and the game gets 101.
        MakerServer.stop()
        afterTapGap()
        send("""{"eventName":"doLogin"}""")
        assertEquals("101", answer("doLogin").getString("code"))
        // Same port as before. The next login succeeds, so the failed request leaves nothing
        // behind that blocks it.
        MakerServer.start(MakerServer.DEFAULT_PORT)
        afterTapGap()
        send("""{"eventName":"doLogin"}""")
        assertEquals("100", answer("doLogin").getString("code"))
    }

    @Test
    fun theNextLoginCarriesTheAreaAndTimeOfTheLastEnterGame() {
        afterTapGap()
        send("""{"eventName":"doLogin"}""")
        SDKProxyManager.SetSDKValue("gameArea", "a7")
        // The EnterGame role update records the area set through gameArea and the time. The next
        // login's obj carries them as last_area and last_enter_time.
        send("""{"eventName":"updateRoleInfo","eventData":{"Name":"EnterGame"}}""")
        afterTapGap()
        send("""{"eventName":"doLogin"}""")
        val obj = answer("doLogin").getJSONObject("obj")
        assertEquals("a7", obj.getString("last_area"))
        assertTrue(obj.getString("last_enter_time").isNotEmpty())
    }

    @Test
    fun valuesTheGameSetsAreReadBack() {
        // Setting uses a "set" prefixed key, while reading uses the bare name. Setting ""
        // afterwards keeps these values out of later tests.
        SDKProxyManager.SetSDKValue("setOmCode", "om-4242")
        SDKProxyManager.SetSDKValue("setDeviceId", "dev-7")
        assertEquals("om-4242", SDKProxyManager.GetSDKValue("omCode"))
        assertEquals("dev-7", SDKProxyManager.GetSDKValue("deviceId"))
        SDKProxyManager.SetSDKValue("setDeviceId", "")
        SDKProxyManager.SetSDKValue("setOmCode", "")
    }

    @Test
    fun payCreatesTheOrderAndReportsThePurchase() {
        BillingStandIn.prices = "gem_60=0.99 USD"
        afterTapGap()
        send("""{"eventName":"doLogin"}""")
        afterTapGap()
        YCSDK.instance.zhifu("0.99", "cb", "", "1", "g-1", "gem_60", "", "r1", "role", "3", "s1", "server")
        settle()
        // While paidForTest is false, the purchase does not go through and doPay answers 101.
        assertEquals("101", answer("doPay").getString("code"))
        BillingStandIn.paidForTest = true
        afterTapGap()
        YCSDK.instance.zhifu("0.99", "cb", "", "1", "g-2", "gem_60", "", "r1", "role", "3", "s1", "server")
        settle()
        assertEquals("100", answer("doPay").getString("code"))
        assertEquals("gem_60", answer("doPay").getJSONObject("obj").getString("contentId"))
    }

    @Test
    fun logoutExitAndRealNameResultsReachTheGame() {
        send("""{"eventName":"doLogout"}""")
        assertEquals("100", answer("doLogout").getString("code"))
        send("""{"eventName":"doExit"}""")
        assertEquals("100", answer("doExit").getString("code"))
        // Sends the real-name result straight through the event component. A YOUNG status reaches
        // the game as doShowRealNameRegister with code 202.
        ComponentHelper.getComponent<EventManageComponent>()!!.certAuth(AuthStatus.YOUNG)
        assertEquals("202", answer("doShowRealNameRegister").getString("code"))
    }

    @Test
    fun exitOutsideEnterTypeOneAsksInTheGamesLanguage() {
        // enterType 0 takes the path that asks before exiting. It is set back to 1 right after the
        // send, and the dialog stays up for the checks.
        ProxyPool.instance.projectInfo.enterType = 0
        send("""{"eventName":"doExit"}""")
        ProxyPool.instance.projectInfo.enterType = 1
        val dialog = ShadowDialog.getLatestDialog()
        val texts = listOf(bjm.ycsdk.R.id.tv_no_back_title, bjm.ycsdk.R.id.tv_no_back_message,
            bjm.ycsdk.R.id.btn_no_back_positiveButton, bjm.ycsdk.R.id.btn_no_back_negativeButton)
            .map { dialog.findViewById<TextView>(it)!!.text.toString() }
        // The dialog shows English text, while exit_title's "cn" entry is Chinese, so the texts
        // come from a per-language table.
        assertEquals(listOf("Exit game", "Do you want to exit the game?", "Exit", "Cancel"), texts)
        assertEquals("退出游戏", ProxyPool.instance.getString("exit_title", "cn"))
        dialog.findViewById<TextView>(bjm.ycsdk.R.id.btn_no_back_negativeButton)!!.performClick()
        // Cancel closes the dialog.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun cocosEventsReachTheChannelAndValuesComeBack() {
        afterTapGap()
        // A Cocos game reaches the SDK through RoundTable with an event name. event_login ends in
        // a doLogin answer to the game.
        RoundTable.sendEventMaster("{}", "event_login")
        settle()
        assertEquals("100", answer("doLogin").getString("code"))
        assertEquals("mys_googleplay", RoundTable.getString("ChannelCode"))
    }
}
