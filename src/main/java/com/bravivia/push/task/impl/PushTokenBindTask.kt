/*
 * Sends a push token to its binding target along one of two paths, chosen by the registerPlatform
 * argument. The "1" path hands the token to a game proxy or to EventManage on every call. Any
 * other value sends an HTTP "reg.do" request, but only when
 * PushReportUtil.reportConditionTokenBind allows it. The result of that request goes to a
 * NewFlowCallback that holds both the listener and this task. Bind failures are reported through
 * the inherited event object, limited to one report per day for each push type.
 */
package com.bravivia.push.task.impl

import android.content.Context

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.EventManage
import com.dratetor.router.pool.ProxyPool
import com.bravivia.push.http.HttpUtil
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.task.Task
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushReportUtil
import com.bravivia.push.util.PushTools

import java.util.Locale

import bjm.fastjson.JSONObject

class PushTokenBindTask(context: Context, collectEvent: PushCollectEvent, type: String) : Task(context, collectEvent, type) {

    /**
     *   推送token，将token推送到服务器绑定
     */
    override fun send(token: String, listener: RegisterResult) {
        PushLog.d("Token:$token\nPushType:$type")
        // Passing an empty registerPlatform always selects the new HTTP flow, so this overload
        // never takes the old proxy path.
        send(token, "", listener)
    }

    /**
     *   推送token，将token推送到服务器绑定
     */
    fun send(token: String, registerPlatform: String, listener: RegisterResult) {
        PushLog.d("Token:$token\nPushType:$type")
        // The old flow ignores the listener, so callers choosing "1" get no RegisterResult
        // callback from this task.
        if ("1" == registerPlatform) {
            doOldFlow(token)
        } else {
            doNewFlow(token, listener)
        }
    }

    /**
     * 走新的推送流程，本地存在就不调用，过期后就重新调用
     */
    private fun doNewFlow(token: String, listener: RegisterResult) {
        // reportConditionTokenBind stores the token, language and day before this request is made.
        // A repeat call with the same token and language within 20 days therefore sends nothing,
        // unless the pre-release flag is set.
        if (PushReportUtil.reportConditionTokenBind(context, type, token)) {
            // The request parameter joins the token and the lower-cased type with a backtick. For
            // example, token "abc" with type "FCM" becomes "abc`fcm".
            HttpUtil().send(PushTools.url + "reg.do", PushTools.getRegisterTokenParams(token + "`" + type.toLowerCase(Locale.getDefault())),
                    NewFlowCallback(listener, this))
        } else {
            PushLog.i("do not register token, because of sp cache")
        }
    }

    /**
     * Mac绑定Token失败，则按天上报Event
     */
    internal fun bindMacByTokenFailed(errCode: String, errMessage: String) {
        PushLog.i("bindMacException,code:$errCode,msg:$errMessage")
        // The rate-limit key is per push type, for example "FCM_bind_mac_failed". Only the first
        // failure each day is reported, and it uses the fixed message "bind_failed" instead of
        // errMessage, which appears only in the log.
        if (PushReportUtil.reportConditionByDay(context, "${type}_bind_mac_failed")) {
            event.registerFailed(context, type, errCode, "bind_failed")
        }
    }

    /**
     * 走老的推送流程，每次都调用
     */
    private fun doOldFlow(token: String) {
        try {
            // enterType 0 sends the token to the game as an "event_push_token" message with a JSON
            // body {"deviceToken": token}. Any other enterType calls EventManage.registerPush.
            if (ProxyPool.getInstance().projectInfo.enterType == 0) {
                PushLog.i("Send push token to the old proxy")
                val json = JSONObject()
                json.put("deviceToken", token)
                // If gameProxyTool() returns null, the !! throws a NullPointerException. The catch
                // below logs it, so the token is not delivered on that call.
                ToolHelper.gameProxyTool()!!.onProxyToGame("event_push_token", json)
            } else {
                PushLog.i("Send push token to yc or other proxy type")
                EventManage.getInstance()?.registerPush(token)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.i("The token old process registers exceptions")
        }
    }
}
