package com.bravivia.push.task.impl

import com.bravivia.push.http.HttpCallback
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushReportUtil
import org.json.JSONObject

/**
 * The push server's answer to reg.do: code "0" binds the token; any other answer, or none, is a failed bind, which
 * is reported and clears the cached bind so that the next start tries again.
 */
class NewFlowCallback(private val listener: RegisterResult, private val task: PushTokenBindTask) : HttpCallback {

    override fun onResponse(body: String) {
        PushLog.i("Register token response:$body")
        val json = try {
            JSONObject(body)
        } catch (e: Exception) {
            onFailure("-1", "bad response:$body")
            return
        }
        val code = json.optString("code")
        if ("0" == code) {
            listener.result(0)
        } else {
            onFailure(code, json.optString("msg"))
        }
    }

    override fun onFailure(code: String, msg: String) {
        PushReportUtil.clearLocalPushMessage(task.context, task.type)
        task.bindMacByTokenFailed(code, msg)
        listener.result(code.toIntOrNull() ?: -1)
    }
}
