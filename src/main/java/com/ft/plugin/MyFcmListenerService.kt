/*
 * Turns incoming FCM messages into local notifications and spreads new FCM tokens to other
 * components. A data payload with a "message" key is shown at once as a normal notification, and
 * the method returns. Otherwise the method takes media_url and msg_id from the data and shows the
 * notification payload, using a big-image layout when the URL starts with "https". onNewToken
 * stores the token in FcmManager and passes it to the AppsFlyer components and the JavaScript
 * bridge when those are registered.
 */
package com.ft.plugin

import android.text.TextUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.AdAppsFlyerProtocol
import com.dratetor.router.protocol.function.AppsflyerProtocol
import com.dratetor.router.protocol.function.BridgeProtocol
import com.bravivia.push.notification.NotificationImpl
import com.bravivia.push.util.PushLog

class MyFcmListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        try {
            val data = message.data
            PushLog.d(message.toString())
            // Check if message contains a data payload.
            var imageUrl = ""
            // "-1" stands for a missing msg_id; when the ID is built later, this value makes the
            // code use the FCM message ID instead.
            var msgId = "-1"
            if (data.isNotEmpty()) {
                PushLog.i("Notification has other Message")
                // A "message" key selects the older flow, which ignores any notification payload
                // and returns early.
                if (data["message"] == null) {
                    imageUrl = data.get("media_url") ?: ""
                    msgId = data.get("msg_id") ?: "-1";
                    PushLog.d("ImageUrl:$imageUrl")
                    PushLog.d("MessageId:$msgId")
                } else {
                    NotificationImpl.Builder(ProxyPool.Companion.getInstance().context)
                            .setSmallIcon(NotificationImpl.NotificationUtil.getIcon(applicationContext))
                            .setMessgae(data.get("message"))
                            .setTitle(NotificationImpl.NotificationUtil.getAppName(applicationContext))
                            .setBannerState(true)
                            .setMessageId(message.messageId ?: "")
                            .build()
                            .notificationForNormal(FcmBroadcastReceiver::class.java, "com.bravivia.push.broadcast")
                    PushLog.i("Show Notification Of Old Flow")
                    return
                }
            }
            // Check if message contains a notification payload.
            message.notification?.let {
                PushLog.i("Show Notification Of New Flow")
                // A missing or empty title falls back to the application name.
                val title = if (TextUtils.isEmpty(it.title)) {
                    NotificationImpl.NotificationUtil.getAppName(applicationContext)
                } else {
                    it.title
                }
                val notificationImpl = NotificationImpl.Builder(ProxyPool.Companion.getInstance().context)
                        .setBannerState(true)
                        .setTitle(title ?: "")
                        .setSmallIcon(NotificationImpl.NotificationUtil.getIcon(applicationContext))
                        .setMessgae(it.body)
                        .setMessageId(if (msgId == "-1") message.messageId ?: "" else msgId)
                        .build()
                if (imageUrl.isNotEmpty() && "https" == imageUrl.substring(0, 5)) {
                    notificationImpl.notificationForBigImage(imageUrl, FcmBroadcastReceiver::class.java, "com.bravivia.push.broadcast")
                } else {
                    notificationImpl.notificationForNormal(FcmBroadcastReceiver::class.java, "com.bravivia.push.broadcast")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception while building or showing the notification is logged, and no
            // notification is shown.
            PushLog.d("Get Push Message Failed:${e.message}")
        }
    }

    override fun onNewToken(token: String) {
        PushLog.d("Token:$token")
        // The token is stored before it is forwarded, so FcmManager already holds it when the
        // listeners run.
        FcmManager.instance.token = token
        super.onNewToken(token)
        (ComponentPool.Companion.getInstance().getComponent(AppsflyerProtocol::class.java.canonicalName
                ?: "") as? AppsflyerProtocol)?.uninstallListener(token)
        (ComponentPool.Companion.getInstance().getComponent(AdAppsFlyerProtocol::class.java.canonicalName
                ?: "") as? AdAppsFlyerProtocol)?.uninstallListener(token)
        (ComponentPool.Companion.getInstance().getComponent(BridgeProtocol::class.java.canonicalName ?: "") as? BridgeProtocol)?.emitToJavaScript("onReceiveFcmToken", mutableMapOf<String, Any>("token" to token))
    }
}
