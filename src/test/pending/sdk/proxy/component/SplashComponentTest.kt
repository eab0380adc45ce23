package sdk.proxy.component

import android.app.Activity
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.GF.framework.SDKProxyManager
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.extra.gen.component.getSplashComponent
import com.dratetor.router.extra.gen.component.initSplashComponent
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.utils.Params
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

/** The splash and the privacy policy of a "cn" game, from the game Activity's onCreate (Proxyer.onCreate). */
@RunWith(RobolectricTestRunner::class)
class SplashComponentTest {

    /** The game's channel: it records the SDK's onCreate and the logins it is asked for. */
    class GameChannel : ChannelServiceComponent() {
        val calls = ArrayList<String>()
        override fun onCreate(activity: Activity, params: Params) {
            calls.add("onCreate")
        }

        override fun login() {
            calls.add("login")
        }
    }

    class NormalGroup : ServiceComponent() {
        var created = 0
        override fun onCreate(activity: Activity, params: Params) {
            created++
        }
    }

    companion object {
        /** Registered once: the pool and its events outlive each test's Application. */
        private val splash by lazy { initSplashComponent(); getSplashComponent() }
    }

    private val printed = ByteArrayOutputStream()
    private val stdout = System.out
    private val channel = GameChannel()

    @Before
    fun install() {
        RuntimeEnvironment.getApplication()
        System.setOut(PrintStream(printed, true))
        initComponent(channel, 0, "test_channel")
        // A "cn" game: sdkParams_android_splash gives the policy page's official (p1) and pre-release (p2) address.
        ProxyPool.instance.projectInfo.area = "cn"
        splash.putParam(Common.COMPONENT_PARAMS, Params(mapOf("p1" to "https://policy.test/p", "p2" to "https://pre.policy.test/p")))
    }

    @After
    fun close() {
        SDKProxyManager.onDestroy()
        System.setOut(stdout)
        print(printed)
    }

    private fun startGame(): Activity {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
        SDKProxyManager.setActivity(activity)
        SDKProxyManager.onCreate(activity)
        idle()
        return activity
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun game(event: String) {
        SDKProxyManager.SendToSDKProxy(event)
        idle()
    }

    /** The events the game's SDKProxy object received on its callback, in order. */
    private fun unity() = printed.toString().lines().filter { it.startsWith("[unity] SDKProxy.OnProxyCallback") }

    private fun click(text: String) {
        find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()
        idle()
    }

    private fun find(view: View, text: String): View? = when {
        view is Button && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun agreeingStartsTheGameAndIsRememberedOnTheNextStart() {
        val normal = NormalGroup().also { initComponent(it, 0, "test_normal"); adjustComponent(it, "normal", "") }
        startGame()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(unity().isEmpty())
        click("同意")
        // The policy's result first, then the channel and the "normal" group start; the splash image stays 1 s.
        assertEquals(listOf("onCreate"), channel.calls)
        assertEquals(1, normal.created)
        assertTrue(unity().single().contains("\"eventName\":\"policyResult\""))
        idle(1000)
        assertTrue(unity()[1].contains("\"eventName\":\"sdkSplashFinished\""))
        assertEquals(2, unity().size)

        // The next start asks no more.
        SDKProxyManager.onDestroy()
        ShadowDialog.reset()
        startGame()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(unity()[2].contains("policyResult"))
    }

    @Test
    fun refusingAtTheStartAsksAgainOrExitsOnAnOppoChannel() {
        startGame()
        click("不同意")
        assertEquals("需要您同意后，我们才可以为您提供服务~", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(unity().isEmpty())

        ProxyPool.instance.projectInfo.otherOperator = "oppo_android"
        SDKProxyManager.onDestroy()
        val activity = startGame()
        click("不同意")
        assertTrue(activity.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertTrue(unity().isEmpty())
    }

    @Test
    fun theGameClosesTheSplashOnlyOnceItHasEnded() {
        ProxyPool.instance.projectInfo.area = "us"
        startGame()
        // Outside "cn" no policy is asked.
        assertTrue(unity().single().contains("policyResult"))
        game("{\"eventName\":\"doCloseSplash\"}")
        assertEquals(1, unity().size)
        idle(1000)
        game("{\"eventName\":\"doCloseSplash\"}")
        assertEquals(2, unity().count { it.contains("sdkSplashFinished") })
    }

    @Test
    fun theSplashWaitsWhileTheGameIsPaused() {
        ProxyPool.instance.projectInfo.area = "us"
        startGame()
        SDKProxyManager.onPause()
        idle(3000)
        assertEquals(0, unity().count { it.contains("sdkSplashFinished") })
        SDKProxyManager.onResume()
        idle(1000)
        assertEquals(1, unity().count { it.contains("sdkSplashFinished") })
    }

    @Test
    fun privacyPageAndPolicyPageAnswerTheGame() {
        startGame()
        click("同意")
        game("{\"eventName\":\"doShowPrivacyPage\"}")
        val page = unity().last { it.contains("doShowPrivacyPage") }
        assertTrue(page, page.contains("\"isAgree\":\"1\"") && page.contains("https://policy.test/p"))

        game("{\"eventName\":\"doOpenPolicyPage\"}")
        click("同意")
        assertTrue(unity().last { it.contains("doOpenPolicyPage") }.contains("\"code\":\"100\""))
        game("{\"eventName\":\"doOpenPolicyPage\"}")
        click("不同意")
        assertTrue(unity().last { it.contains("doOpenPolicyPage") }.contains("\"code\":\"101\""))
        val yc = printed.toString().lines().last { it.contains("OnProxyToGame") }
        assertTrue(yc, yc.contains("event_open_policy_page") && yc.contains("101"))
    }

    @Test
    fun afterALogoutTheLoginWaitsForThePolicy() {
        startGame()
        click("同意")
        idle(1000)
        game("{\"eventName\":\"doLogin\"}")
        assertEquals(listOf("onCreate", "login"), channel.calls)

        splash.sdkLogoutFinish()
        game("{\"eventName\":\"doLogin\"}")
        assertEquals(2, channel.calls.size)
        click("不同意")
        assertEquals("需要您同意后，我们才可以为您提供服务~", ShadowToast.getTextOfLatestToast())
        assertEquals(2, channel.calls.size)
        game("{\"eventName\":\"doLogin\"}")
        click("同意")
        assertEquals("login", channel.calls.last())
        assertEquals(3, channel.calls.size)
        // The logout is answered: the next login goes straight on.
        game("{\"eventName\":\"doLogin\"}")
        assertEquals(4, channel.calls.size)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
