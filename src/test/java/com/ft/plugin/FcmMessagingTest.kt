/*
 * Starts MyFcmListenerService under Robolectric with the intents FCM would deliver, then checks
 * the notifications posted to the shadow NotificationManager and the calls a test component
 * records. setUp sets the application as ProxyPool's context and registers the Recorder in the
 * component pool, so calls made through the AppsFlyer and bridge protocols reach it. tearDown
 * removes it and puts back the notification image loader that a test replaces. Notifications may
 * be built after the service returns, so checks poll through await, which idles the main looper
 * between tries.
 */
package com.ft.plugin

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import com.bravivia.push.notification.NotificationImpl
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.AppsflyerProtocol
import com.dratetor.router.protocol.function.BridgeProtocol
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** FCM's messages and tokens reaching the app: MyFcmListenerService as FCM starts it. */
@RunWith(RobolectricTestRunner::class)
class FcmMessagingTest {

    /** Stands for AppsFlyer and the JS bridge: records what they are told. */
    class Recorder : ServiceComponent(), AppsflyerProtocol, BridgeProtocol {
        /**
         * Calls are kept in arrival order, and the token test compares the whole list, so both the
         * order and the count of calls matter.
         */
        val calls = ArrayList<String>()
        override fun uninstallListener(token: String) {
            calls.add("appsflyer $token")
        }

        override fun emitToJavaScript(name: String, body: MutableMap<String, Any>) {
            calls.add("js $name $body")
        }
    }

    private lateinit var app: android.app.Application
    private val recorder = Recorder()
    /**
     * Read when the test instance is built, before any test swaps the loader, so tearDown can
     * restore the loader the other tests expect.
     */
    private val imageLoader = NotificationImpl.imageLoader

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        ProxyPool.instance.context = app
        initComponent(recorder, Int.MAX_VALUE, "test_fcm_recorder")
    }

    @After
    fun tearDown() {
        ComponentPool.instance.remove(recorder)
        NotificationImpl.imageLoader = imageLoader
    }

    @Test
    fun messagesShowNormalAndBigImageNotifications() {
        val picture = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888)
        // The loader answers only this one URL and gives null for any other, so only a message
        // whose media_url matches gets a picture.
        NotificationImpl.imageLoader = { url -> if (url == "https://cdn.test/a.png") picture else null }
        // A message with only a "message" extra: that text becomes the notification text.
        receive(Intent().putExtra("message", "old flow text").putExtra("google.message_id", "m-old"))
        val normal = await { notifications().firstOrNull() }
        assertEquals("old flow text", normal.extras.getString(Notification.EXTRA_TEXT))

        receive(Intent().putExtra("gcm.notification.title", "Sale").putExtra("gcm.notification.body", "Today only")
            .putExtra("media_url", "https://cdn.test/a.png").putExtra("msg_id", "m-big"))
        // Looked up by title, because the notification from the first message is still posted.
        val big = await { notifications().firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "Sale" } }
        assertEquals("Today only", big.extras.getString(Notification.EXTRA_TEXT))
        // EXTRA_TEMPLATE holds the style's class name, and a nested class is written with "$", so
        // this shows the picture was found and the big picture style was used.
        assertEquals("android.app.Notification\$BigPictureStyle", big.extras.getString(Notification.EXTRA_TEMPLATE))
    }

    @Test
    fun aNewTokenIsKeptAndToldToJsAndAppsFlyer() {
        Robolectric.buildService(MyFcmListenerService::class.java,
            Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-2")).create().startCommand(0, 1)
        assertEquals("tok-2", FcmManager.instance.token)
        // The AppsFlyer call must come before the JS event, and the event body map prints as
        // {token=tok-2}.
        assertEquals(listOf("appsflyer tok-2", "js onReceiveFcmToken {token=tok-2}"), recorder.calls)
    }

    private fun receive(message: Intent) {
        Robolectric.buildService(MyFcmListenerService::class.java, message.setAction("com.google.android.c2dm.intent.RECEIVE"))
            .create().startCommand(0, 1)
    }

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Up to 200 tries with a 25 ms sleep after each failed one, so the wait gives up after roughly
     * 5 seconds plus looper time. It returns the first non-null value.
     */
    private fun <T : Any> await(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
