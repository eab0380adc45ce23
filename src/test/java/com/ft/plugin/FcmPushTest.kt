/*
 * Runs the push client against a local MakerServer serving a PushRoute, checking token binding,
 * topic subscription, click reporting, notification state answers and the permission request.
 * setUp starts a fresh server on a free port and points the project's push domain at it. It also
 * marks a Play services package as installed, initialises Firebase, clears the cached token, and
 * registers the RN FCM component and a Recorder for the collector and permission protocols.
 * Requests land in MakerServer.RECEIVED, which every read here locks on the MakerServer class.
 * Results are polled through await, which idles the main looper between tries. System.out is
 * captured because topic changes and the answers the game gets are checked as printed lines.
 */
package com.ft.plugin

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.extra.gen.component.initRnFcmComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.listener.ComponentBasicEventListener
import com.dratetor.router.listener.PermissionListener
import com.dratetor.router.model.Game
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.NewCollectionProtocol
import com.dratetor.router.protocol.function.NewPermissionProtocol
import com.facebook.react.bridge.ReactApplicationContext
import com.GF.framework.SDKProxyManager
import com.google.firebase.FirebaseApp
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.unity3d.player.UnityPlayer
import localserver.MakerServer
import localserver.PushRoute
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
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.lang.reflect.Proxy
import java.math.BigInteger
import java.net.ServerSocket
import java.security.MessageDigest

/** The push jobs through the push client: token bind with the push server, clicks, notification state and permission. */
@RunWith(RobolectricTestRunner::class)
class FcmPushTest {

    /** Stands for the SDK's collector and the permission component: records what they get. */
    class Recorder : ServiceComponent(), NewCollectionProtocol, NewPermissionProtocol {
        /**
         * Written and read only under its own lock, since the test thread polls it while the code
         * under test records into it.
         */
        val calls = ArrayList<String>()
        /**
         * Recorded as "click <type> <eb> <messageId>", which the tests match as "click FCM 1 m-7".
         */
        override fun collectSdkEvent(type: String, eb: String, messageId: String) = record("click $type $eb $messageId")
        /**
         * Recorded as "error <askType> <code> <msg> <url>", for example "error 9 1001 bind_failed
         * FCM".
         */
        override fun networkError(askType: String, code: String, msg: String, url: String) = record("error $askType $code $msg $url")
        override fun checkPermission(permissions: Array<String>, permissionListener: PermissionListener) =
            record("ask ${permissions.toList()}")
        /**
         * Answers 0 for every permission asked.
         */
        override fun checkPermission(permission: String) = 0
        override fun doHasSelfPermissions(permission: String, listener: PermissionListener) {}
        override fun doOpenPermissionSetting() {}
        /**
         * Returns Unit so the expression-bodied overrides above return Unit rather than the
         * Boolean from add.
         */
        private fun record(call: String) = synchronized(calls) { calls.add(call); Unit }
        fun has(call: String) = synchronized(calls) { calls.contains(call) }
    }

    private lateinit var app: android.app.Application
    private val recorder = Recorder()
    private val out = ByteArrayOutputStream()
    /**
     * Kept so tearDown can give System.out back.
     */
    private val stdout = System.out

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Autoflush is on, so each printed line reaches out at once and the polling checks can see
        // it.
        System.setOut(PrintStream(out, true))
        // routed lives in the companion object, so the route is added only once for all test
        // instances, while the server is stopped and started for each test.
        if (!routed) {
            MakerServer.route(PushRoute("demo-app-key"))
            routed = true
        }
        // Binding port 0 lets the system pick a free port, and use closes the socket so the server
        // can bind it.
        val port = ServerSocket(0).use { it.localPort }
        // Stopped first so a server still running from an earlier test is not left next to the new
        // one.
        MakerServer.stop()
        MakerServer.start(port)
        // Drops requests recorded by earlier tests, under the same class lock every reader takes.
        synchronized(MakerServer::class.java) { MakerServer.RECEIVED.clear() }
        ProxyPool.instance.context = app
        // All push requests now go to the local server on that port.
        ProxyPool.instance.projectInfo.newPushDomain = "127.0.0.1:$port"
        // The game's package, on a device with Play services.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.3"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.google.android.gms"
            applicationInfo = ApplicationInfo().apply { packageName = "com.google.android.gms"; enabled = true }
        })
        AppInfoData.setUniqueId("device-1")
        FirebaseApp.initializeApp(app)
        // Cleared so no test starts with a token kept by an earlier one.
        FcmManager.instance.token = ""
        initRnFcmComponent()
        initComponent(recorder, Int.MAX_VALUE, "test_push_recorder")
    }

    @After
    fun tearDown() {
        System.setOut(stdout)
        MakerServer.stop()
        ComponentPool.instance.remove(recorder)
        UnityPlayer.currentActivity = null
    }

    @Test
    fun enterGameBindsTheTokenOnThePushServerAndSubscribesTheLanguageTopic() {
        FcmModule(ReactApplicationContext(app)).enterGame()
        // The path carries "demo_us_us", which is also a part of the sign below.
        val reg = awaitRequest("/npush/demo_us_us/reg.do")
        val token = SpUtil.getStringValue(app, "fcmToken", "")
        assertTrue(token.isNotEmpty())
        // The bound token is the stored one with "`fcm" appended.
        assertEquals("$token`fcm", reg.params["token"])
        assertEquals("device-1", reg.params["mac"])
        assertEquals("mys_googleplay", reg.params["oprAlias"])
        assertEquals("us", reg.params["lang"])
        // The sign is the MD5 of the alias, the path part, the version name and the app key,
        // concatenated with no separators.
        assertEquals(md5("mys_googleplay" + "demo_us_us" + "1.2.3" + "demo-app-key"), reg.params["sign"])
        assertTrue(out.toString().contains("[firebase] subscribeToTopic TAG_us"))
    }

    @Test
    fun oldFlowGamesGetTheTokenAsAnEventOrThroughTheirServer() {
        val info = ProxyPool.instance.projectInfo
        info.otherOperator = "sj_demo"
        info.operator = "sj_demo"
        info.appTitle = Game.XFZ
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With enterType 0 the token appears only as a printed event_push_token line. The later
        // run with enterType 1 hands it to registerPush instead.
        info.enterType = 0
        FcmModule(ReactApplicationContext(app)).enterGame()
        val token = await { SpUtil.getStringValue(app, "fcmToken", "").ifEmpty { null } }
        awaitTrue { out.toString().lines().any { it.contains("event_push_token") && it.contains(token) } }
        // A game of the yc flow binds it through its own server (YCBasic's listener, PushRequest).
        val bound = ArrayList<Any?>()
        // runCatching covers a getter that throws when no listener is set. Whatever it returns is
        // put back in the finally block so later tests get it.
        val yc = runCatching { ProxyPool.instance.componentBasicEventListener }.getOrNull()
        // A dynamic proxy keeps the first argument of each registerPush call and returns null for
        // every method.
        Proxyer.instance.setComponentBasicEventListener(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(ComponentBasicEventListener::class.java)) { _, method, args ->
            if (method.name == "registerPush") bound.add(args[0]); null } as ComponentBasicEventListener)
        try {
            info.enterType = 1
            FcmModule(ReactApplicationContext(app)).enterGame()
            awaitTrue { bound == listOf(token) }
        } finally {
            yc?.let { Proxyer.instance.setComponentBasicEventListener(it) }
        }
        // Neither flow sends anything to the push server.
        synchronized(MakerServer::class.java) { assertTrue(MakerServer.RECEIVED.isEmpty()) }
    }

    @Test
    fun aRefusedBindIsReportedAndRetriedOnTheNextStart() {
        // The key differs from the "demo-app-key" the route was built with, and the test expects
        // the bind to fail with code 1001.
        ProxyPool.instance.projectInfo.appKey = "not-the-app-key"
        FcmModule(ReactApplicationContext(app)).enterGame()
        awaitTrue { recorder.has("error 9 1001 bind_failed FCM") }
        // The bind cache was dropped, so the next start binds again.
        FcmModule(ReactApplicationContext(app)).enterGame()
        // Two requests: the refused bind and the retry from the second start.
        awaitTrue { synchronized(MakerServer::class.java) { MakerServer.RECEIVED.size == 2 } }
    }

    @Test
    fun switchedOffNotificationsBindNothingAndAreReported() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        FcmModule(ReactApplicationContext(app)).enterGame()
        shadowOf(Looper.getMainLooper()).idle()
        // With notifications off, the error is reported as code 500 "user unauthorized" and no
        // token is stored.
        assertTrue(recorder.has("error 9 500 user unauthorized FCM"))
        assertEquals("", SpUtil.getStringValue(app, "fcmToken", ""))
    }

    @Test
    fun aNewLanguageDropsTheOldTopic() {
        FcmModule(ReactApplicationContext(app)).enterGame()
        awaitRequest("/npush/demo_us_us/reg.do")
        // The topic name is "TAG_" plus the language, so switching from us to tw must drop TAG_us
        // and add TAG_tw.
        ProxyPool.instance.projectInfo.languageName = "tw"
        FcmModule(ReactApplicationContext(app)).enterGame()
        awaitTrue { out.toString().contains("[firebase] unsubscribeFromTopic TAG_us") }
        assertTrue(out.toString().contains("[firebase] subscribeToTopic TAG_tw"))
    }

    @Test
    fun aTapOnTheNotificationOpensTheGameAndReportsTheClick() {
        val game = ComponentName(app.packageName, "com.example.GameActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(game)
        // The MAIN filter lets a launch intent for the package resolve to this activity.
        shadowOf(app.packageManager).addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN))
        receive(Intent().putExtra("message", "come back").putExtra("google.message_id", "m-7"))
        // savedIntent is the intent the notification's PendingIntent would send on a tap; it is
        // handed straight to the receiver.
        val tap = shadowOf(await { notifications().firstOrNull() }.contentIntent).savedIntent
        FcmBroadcastReceiver().onReceive(app, tap)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(game, started.component)
        assertEquals("fcm", started.getStringExtra("type"))
        // The click carries the id from the message's google.message_id extra.
        assertTrue(recorder.has("click FCM 1 m-7"))
    }

    @Test
    fun initReportsTheClickThatLaunchedTheGame() {
        // The launch intent carries the extras FCM puts on a notification open. init reads them
        // from the activity set as ProxyPool's context.
        val launch = Intent(app, Activity::class.java).putExtra("google.message_id", "g-3").putExtra("google.sent_time", 1L)
        ProxyPool.instance.context = Robolectric.buildActivity(Activity::class.java, launch).setup().get()
        FcmModule(ReactApplicationContext(app)).init()
        assertTrue(recorder.has("click FCM 1 g-3"))
    }

    @Test
    fun notificationStateAndSettingsAnswerTheGame() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
        ProxyPool.instance.context = activity
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        SDKProxyManager.SendToSDKProxy("{\"eventName\":\"doGetNotificationState\"}")
        shadowOf(Looper.getMainLooper()).idle()
        val answer = out.toString().lines().first { it.contains("doGetNotificationState") }
        // The state is "0" because notifications were switched off above.
        assertTrue(answer, answer.contains("\"state\":\"0\""))
        SDKProxyManager.SendToSDKProxy("{\"eventName\":\"doJumpNotificationSetting\"}")
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings screen is opened for this app's own package.
        assertEquals("package:${app.packageName}", settings.dataString)
    }

    @Test
    fun jsAsksForTheNotificationPermission() {
        // The method name is used as it stands.
        FcmModule(ReactApplicationContext(app)).requestNotiftiPermission()
        assertTrue(recorder.has("ask [${Manifest.permission.POST_NOTIFICATIONS}]"))
    }

    private fun receive(message: Intent) {
        Robolectric.buildService(MyFcmListenerService::class.java, message.setAction("com.google.android.c2dm.intent.RECEIVE"))
            .create().startCommand(0, 1)
    }

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Returns the first recorded request for the path, waiting until one arrives.
     */
    private fun awaitRequest(path: String): MakerServer.Request =
        await { synchronized(MakerServer::class.java) { MakerServer.RECEIVED.firstOrNull { it.path == path } } }

    private fun <T : Any> await(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(25)
        }
        // The captured output is added to the failure to show what the code printed.
        throw AssertionError("timed out; output:\n$out")
    }

    private fun awaitTrue(condition: () -> Boolean) {
        // Turns the condition into a non-null value only when it holds, so await's retry loop
        // applies.
        await { true.takeIf { condition() } }
    }

    /**
     * BigInteger drops leading zeros, so %032x pads the digest back to 32 hex digits.
     */
    private fun md5(text: String) =
        String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))

    companion object {
        private var routed = false
    }
}
