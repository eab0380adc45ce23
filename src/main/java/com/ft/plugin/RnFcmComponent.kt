/*
 * Connects Firebase Cloud Messaging to the host's component lifecycle and exposes it to React
 * Native under the module name FcmComponent. Firebase is initialized on the main dispatcher in
 * onCreate and again in onResume. init passes the launching intent to onNewIntent, so a
 * notification tap that opened the app is reported like a later one. enterGame checks the
 * notification switch and Google Play Services, then fetches a token asynchronously, saves it,
 * updates a language topic and registers the token with the push API. Two public methods report
 * the notification state to the game and open the app's settings.
 */
package com.ft.plugin

import android.app.Activity
import android.content.Intent
import bjm.fastjson.JSONObject
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.Game
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.bravivia.push.PushFactory
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushTools
import com.jalvivel.foundation.utils.SpUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RnFcmComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "FcmComponent"
    }

    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        PushLog.i("FCM Init")
        GlobalScope.launch(Dispatchers.Main) {
            FirebaseApp.initializeApp(context)
        }
    }

    override fun init(params: Params) {
        super.init(params)
        PushLog.i("init")
        // activity must already be set when init runs; otherwise the !! throws.
        onNewIntent(activity!!.intent)
    }

    override fun enterGame(params: Params) {
        val push = PushFactory.createPushApi(context)
        // According to the logged message, a result of 1 means the notification switch is off, and
        // registration ends before any Play Services or token work.
        if (push.checkNotificationPermission("F") == 1) {
            PushLog.i("Notification switch not on, do not register push token")
            return
        }
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(context)
        PushLog.i("Google Play Services state:$resultCode")
        
        // Check if Google Play Services is available
        if (resultCode != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            PushLog.i("Google Play Services not available. Result code: $resultCode. FCM registration skipped.")
            return
        }
        
        try {
            var token = FcmManager.instance.token.trim()
            // Only an empty cached token starts a Firebase request; when FcmManager already holds
            // a token, nothing below runs and no registration happens in this call.
            if (token.isEmpty()) {
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task: Task<String> ->
                        try {
                            if (!task.isSuccessful) {
                                PushLog.i("FCM token retrieval failed: ${task.exception?.message}")
                                task.exception?.printStackTrace()
                                push.registerFailed("", "FCM SERVICE_NOT_AVAILABLE: ${task.exception?.message}")
                                return@addOnCompleteListener
                            }
                            // Get new FCM registration token
                            token = task.result ?: ""
                            token = token.trim()
                            PushLog.i("FCM PUSH TOKEN FROM FIRE BASE:$token")
                            if (token.isNotEmpty()) {
                                SpUtil.setStringValue(context, "fcmToken", token)
                            } else {
                                token = SpUtil.getStringValue(context, "fcmToken", "").trim()
                                PushLog.i("FCM PUSH TOKEN FROM NATIVE:$token")
                            }
                            if (token.isEmpty()) {
                                PushLog.i("FCM PUSH TOKEN IS NULL")
                                push.registerFailed("", "register FCM Error")
                            } else if (token.isNotEmpty()) {
                                // The topic is updated only when a usable token exists, and before
                                // the token is registered.
                                addPushTag()
                                // "F" is the same channel code used in the permission check above.
                                // The third argument is "1" only when isOldTWPalaceGame holds and
                                // empty otherwise, and the result code passed to the callback is
                                // ignored.
                                push.registerToken(
                                    token,
                                    "F",
                                    if (this.isOldTWPalaceGame) "1" else "",
                                    object : RegisterResult {
                                        override fun result(code: Int) {
                                        }
                                    }
                                )
                                // In pre status, the token is also sent to the integration
                                // endpoint with app and role details. appId must parse as an Int;
                                // otherwise toInt throws, and the inner catch reports the error
                                // through registerFailed.
                                if (proxyPool().isPreStatus) {
                                    push.registerTokenToIntegration(
                                        token,
                                        ToolHelper.appTool()!!.appName,
                                        projectInfo().appId.toInt(),
                                        projectInfo().channel,
                                        roleInfo().name,
                                        roleInfo().serverName,
                                        "fcm",
                                        "pushId",
                                        "pushKey",
                                        projectInfo().appTitle + projectInfo().extraSign,
                                        context.packageName
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            PushLog.i("FCM token callback exception: ${e.message}")
                            e.printStackTrace()
                            push.registerFailed("", "FCM callback error: ${e.message}")
                        }
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.i("FCM registration exception: ${e.message}")
            push.registerFailed("", "register FCM Error: ${e.message}")
        }
    }

    /**
     * True only when the channel starts with sj_, tg_ or pg_ and the app title is one of four Game
     * values: a channel "tg_1" with title Game.XFZ gives true, while the same title on channel
     * "gp_1" gives false.
     */
    private val isOldTWPalaceGame: Boolean
        private get() {
            val channel = projectInfo().channel
            return if (channel.startsWith("sj_") || channel.startsWith("tg_") || channel.startsWith("pg_")) {
                val appTitle = projectInfo().appTitle
                appTitle == Game.XFZ || appTitle == Game.GTJ || appTitle == Game.JMFY || appTitle == Game.XFQZ
            } else {
                false
            }
        }

    private fun addPushTag() {
        val languageName = projectInfo().languageName
        // For languageName "en" the topic is "TAG_en".
        val Tag = "TAG_$languageName"
        val NativeTag = SpUtil.getStringValue(context, "push_tag", "")
        PushLog.i("Tag:$Tag,NativeTag:$NativeTag")
        // A different topic saved earlier is unsubscribed first, so a switch from en to fr leaves
        // TAG_en before joining TAG_fr. The new topic is saved and subscribed on every call, even
        // when it has not changed.
        if (NativeTag.isNotEmpty() && NativeTag != Tag) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(NativeTag)
        }
        SpUtil.setStringValue(context, "push_tag", Tag)
        FirebaseMessaging.getInstance().subscribeToTopic(Tag)
    }

    override fun onNewIntent(intent: Intent) {
        PushLog.i("onNewIntent")
        val bundle = intent.extras
        if (bundle != null) {
            val keySet = bundle.keySet()
            for (key in keySet) {
                PushLog.i(key)
            }
            // Either Google key marks the intent as coming from an FCM notification; any other
            // intent is only logged.
            if (keySet.contains("google.sent_time") || keySet.contains("google.message_id")) {
                val push = PushFactory.createPushApi(context)
                // A non-empty "messageId" extra is used first, then the Google message id, and an
                // empty id is reported when both are missing.
                var messageId = bundle.getString("messageId")
                if (messageId == null || messageId.isEmpty()) {
                    messageId = bundle.getString("google.message_id")
                }
                push.notificationClickEvent(messageId ?: "")
            }
        }
    }

    override fun onResume() {
        // The initialization from onCreate is repeated each time the component resumes.
        GlobalScope.launch(Dispatchers.Main){
            FirebaseApp.initializeApp(context)
        }
    }

    override fun getReactPackage() = FcmPackage()

    fun doGetNotificationState() {
        // Without a game proxy tool, the call returns without telling the game anything.
        val gameProxyTool = ToolHelper.gameProxyTool() ?: return
        var event: JSONObject
        try {
            val state = PushTools.notificationEnabled(context)
            val ret = JSONObject()
            // The state is sent as text, "1" when notifications are enabled and "0" otherwise; if
            // reading it throws, a fail event is sent to the game instead.
            ret.put("state", if (state) "1" else "0")
            event = gameProxyTool.createEventWithSuccess("doGetNotificationState", ret, "")
        } catch (e: Exception) {
            e.printStackTrace()
            event = gameProxyTool.createEventWithFail("doGetNotificationState", "")
        }
        gameProxyTool.callUnity(event.toJSONString())
    }

    fun doJumpNotificationSetting() {
        // This does nothing when no activity is attached.
        activity?.let { PushTools.openApplicationSetting(it) }
    }


}
