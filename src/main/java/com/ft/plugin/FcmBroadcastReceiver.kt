/*
 * Handles a notification-click broadcast by opening the game and reporting the click. It reads the
 * message id, then starts a fixed activity class with the extra type "fcm" and reports
 * notificationClickEvent. If loading or starting that class throws, it falls back to the first
 * activity that an ACTION_MAIN query for this package returns, launches it the same way, and
 * reports the click from there.
 */
package com.ft.plugin

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.bravivia.push.PushFactory
import com.bravivia.push.util.PushLog

class FcmBroadcastReceiver : BroadcastReceiver() {


    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives an empty id, while a failure reading extras gives "-1".
        val messageID = try {
            intent.getStringExtra("messageId") ?: ""
        }catch (e:Exception){
            PushLog.d("Get MessageID Error:${e.localizedMessage}")
            "-1"
        }
        PushLog.d("玩家点击了通知栏,即将跳转游戏页面")
        try {
            val aClass = Class.forName("org.zaltador.publish.PublishMainActivity")
            // This local intent shadows the received one; NEW_TASK is needed because a receiver's
            // context is not an activity.
            var intent = Intent(context, aClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("type","fcm")
            context.startActivity(intent)
            // The click is reported only after startActivity returns; when the start throws,
            // reporting happens in the fallback instead.
            PushFactory.getPushApi().notificationClickEvent(messageID)

        } catch (e: Exception) {
            e.printStackTrace()
            val resolveIntent = Intent(Intent.ACTION_MAIN)
            resolveIntent.setPackage(context.packageName)
            val resolveInfoList = context.packageManager.queryIntentActivities(resolveIntent, 0)
            // When the query finds no activity, nothing is launched and the click is not reported.
            if (resolveInfoList.isNotEmpty()) {
                val resolveInfo = resolveInfoList[0]
                val activityPackageName = resolveInfo.activityInfo.packageName
                val className = resolveInfo.activityInfo.name
                val launchIntent = Intent(Intent.ACTION_MAIN)
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                // Assigning flags replaces any earlier flags, leaving only NEW_TASK together with
                // the launcher category.
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val componentName = ComponentName(
                    activityPackageName, className
                )
                launchIntent.component = componentName
                launchIntent.putExtra("type","fcm")
                context.startActivity(launchIntent)
                PushFactory.getPushApi().notificationClickEvent(messageID)
            }

        }

    }
}
