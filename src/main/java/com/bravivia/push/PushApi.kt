package com.bravivia.push

import android.content.Context
import com.bravivia.push.http.HttpCallback
import com.bravivia.push.http.HttpUtil
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.task.impl.PushTokenBindTask
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushReportUtil
import com.bravivia.push.util.PushTools

/**
 * The push client: binds a platform's token to this device on the push server and reports what happens to the
 * notifications. A platform is named by its letter ("F" FCM) or its name.
 */
class PushApi internal constructor(context: Context) {

    private val context: Context = context.applicationContext
    private val event = PushCollectEvent()

    /** The platform of the last token, which clicks are reported under. */
    private var type = FCM

    /**
     * 1 when the user has switched the app's notifications off (reported once a day), else 0.
     */
    fun checkNotificationPermission(type: String): Int {
        val platform = platform(type)
        if (PushTools.notificationEnabled(context)) {
            return 0
        }
        if (PushReportUtil.reportConditionByDay(context, "${platform}_notification_disabled")) {
            event.notificationEnabled(context, platform)
        }
        return 1
    }

    /**
     * Binds [token] of platform [type]: through the push server, or through the game when [registerPlatform] is "1".
     */
    fun registerToken(token: String, type: String, registerPlatform: String, listener: RegisterResult) {
        this.type = platform(type)
        PushTokenBindTask(context, event, this.type).send(token, registerPlatform, listener)
    }

    /** Reports that no token could be had or bound. */
    fun registerFailed(code: String, msg: String) {
        event.registerFailed(context, type, code, msg)
    }

    /**
     * Binds the token on the push server's integration list as well, with the game and role it belongs to, so that
     * test pushes can be sent to this device.
     */
    fun registerTokenToIntegration(
        token: String, appName: String, appId: Int, channel: String, roleName: String, serverName: String,
        platform: String, pushId: String, pushKey: String, gameTitle: String, packageName: String
    ) {
        val params = HashMap(PushTools.getRegisterTokenParams(token + "`" + platform))
        params["appName"] = appName
        params["appId"] = appId.toString()
        params["channel"] = channel
        params["roleName"] = roleName
        params["serverName"] = serverName
        params["pushId"] = pushId
        params["pushKey"] = pushKey
        params["gameTitle"] = gameTitle
        params["packageName"] = packageName
        HttpUtil().send(PushTools.url + "integration.do", params, object : HttpCallback {
            override fun onResponse(body: String) {
                PushLog.i("Integration register response:$body")
            }

            override fun onFailure(code: String, msg: String) {
                event.registerFailed(context, type, code, msg)
            }
        })
    }

    /** Reports a tap on the notification of message [messageId]. */
    fun notificationClickEvent(messageId: String) {
        event.sendClickEvent(context, type, messageId)
    }

    companion object {
        const val FCM = "FCM"

        private fun platform(type: String) = if ("F" == type) FCM else type
    }
}
