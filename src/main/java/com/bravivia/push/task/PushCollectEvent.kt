/*
 * Sends push-related analytics: notification clicks, a missing notification permission, and token
 * registration failures. Each method first looks up a NewCollectionProtocol component in
 * ComponentPool. If one is found, the method forwards its arguments to it and returns. Otherwise
 * it fills an EventInfo or NetWorkErrorInfo record and passes it to ZaltadorCollect. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.bravivia.push.task

import android.content.Context

import com.zaltador.collect.ZaltadorCollect
import com.zaltador.collect.info.impl.EventInfo
import com.zaltador.collect.info.impl.NetWorkErrorInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.NewCollectionProtocol
import com.bravivia.push.util.PushLog

/**
 * Reports push events through the NewCollectionProtocol component when one is registered, and
 * otherwise through ZaltadorCollect. Every method catches its own exceptions, so reporting never
 * fails the caller.
 */
class PushCollectEvent {

    /**
     * Shorthand for a notification click: passes "1" as the event flag, the value the
     * four-argument overload's comment gives for a click.
     */
    fun sendClickEvent(context: Context, type: String, messageId: String) {
        sendClickEvent(context, type, "1", messageId)
    }

    /**
     * type 是推送平台类型
     * eb 是事件标志，点击推送为（1）
     * messageId 是推送id
     */
    fun sendClickEvent(context: Context, type: String, eb: String, messageId: String) {
        try {
            PushLog.i("Push notification click event:$messageId, type:$type, eb:$eb")
            // The component is looked up by the protocol's canonical class name. The safe cast
            // yields null both when nothing is registered and when the registered object has
            // another type, and either case falls through to ZaltadorCollect.
            val protocol = ComponentPool.getInstance()
                .getComponent(NewCollectionProtocol::class.java.canonicalName ?: "") as? NewCollectionProtocol
            if (protocol != null) {
                protocol.collectSdkEvent(type, eb, messageId)
                // Returning here makes sure the click is reported through exactly one channel,
                // never through both the component and ZaltadorCollect.
                return
            }

            // Fallback record mapping: ed is fixed to "SDK", ep carries the push platform type, eb
            // the event flag, and au the push message id.
            val info = EventInfo()
            info.ed = "SDK"
            info.ep = type
            info.eb = eb
            info.au = messageId
            ZaltadorCollect.getInstance().collectEvent(context, info)
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.i("Push notification click event update exception")
        }
    }

    fun notificationEnabled(context: Context, type: String) {
        try {
            PushLog.i("Update notification permission state.")
            // 调用新的收集 SDK 通知推送权限状态
            val protocol = ComponentPool.getInstance()
                .getComponent(NewCollectionProtocol::class.java.canonicalName ?: "") as? NewCollectionProtocol
            if (protocol != null) {
                // The component call gets code "500", while the ZaltadorCollect record below sets no
                // errorCode.
                protocol.networkError("9", "500", "user unauthorized", type)
                return
            }

            // The fallback uses the same network-error shape as registerFailed: askType "9", the
            // push platform type stored in askUrl, and a fixed "user unauthorized" message.
            val info = NetWorkErrorInfo()
            info.askType = "9"
            info.errorMsg = "user unauthorized"
            info.askUrl = type
            ZaltadorCollect.getInstance().collectNetWorkError(context, info)
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.i("Update notification enabled exception.")
        }
    }

    fun registerFailed(context: Context, type: String, code: String, errInfo: String) {
        // This log sits outside the try block, so the arguments are logged even if the reporting
        // below throws.
        PushLog.i(String.format("RegisterFailed:type:%s,code:%s,msg:%s", type, code, errInfo))
        try {
            PushLog.i("Register push token or binding token failed")
            val protocol = ComponentPool.getInstance()
                .getComponent(NewCollectionProtocol::class.java.canonicalName ?: "") as? NewCollectionProtocol
            if (protocol != null) {
                // The caller's code and message are passed through unchanged. They share askType
                // "9" with notificationEnabled, so the two reports differ only in code and
                // message.
                protocol.networkError("9", code, errInfo, type)
                return
            }

            val info = NetWorkErrorInfo()
            info.askType = "9"
            info.errorCode = code
            info.errorMsg = errInfo
            info.askUrl = type
            ZaltadorCollect.getInstance().collectNetWorkError(context, info)
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.i("Register push token or binding token exception")
        }
    }
}
