package com.bravivia.push.task

import android.content.Context
import com.bravivia.push.result.RegisterResult

/**
 * One job of the push client for one platform [type] ("FCM"), reporting through [event].
 */
abstract class Task(val context: Context, val event: PushCollectEvent, val type: String) {
    abstract fun send(token: String, listener: RegisterResult)
}
