/*
 * Shows one push message as a system notification. A Builder collects the icon, title, text,
 * banner flag and message id, and the notification id is derived from the message id when build()
 * constructs the object. base() assembles the shared parts: a broadcast PendingIntent to the
 * receiver and, from Android O, a channel chosen by the banner flag. notify() posts the result.
 * The big-image path does the same on a new thread after fetching the picture through the
 * replaceable imageLoader.
 */
package com.bravivia.push.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.annotation.RequiresApi
import com.bravivia.push.util.PushLog
import java.net.URL

/**
 * A push notification: shown with the title and message, and on a tap it broadcasts [action] with the message id to
 * the app's receiver. [notificationForBigImage] shows the picture of the message expanded.
 */
class NotificationImpl private constructor(private val builder: Builder) {

    /**
     * Taking the application context keeps no Activity referenced while the big-image thread runs.
     */
    private val context: Context = builder.context.applicationContext

    fun notificationForNormal(receiver: Class<*>, action: String) {
        notify(base(receiver, action))
    }

    /**
     * Fetches the picture in the background and shows it big; without the picture, the message shows as a normal one.
     */
    fun notificationForBigImage(url: String, receiver: Class<*>, action: String) {
        // A plain thread is used because imageLoader does blocking network reads. Nothing waits
        // for it, so the call returns before the notification appears.
        Thread {
            // A load that throws, or that decodes to a null Bitmap, leaves picture null, and the
            // notification is shown without the image.
            val picture = try {
                imageLoader(url)
            } catch (e: Exception) {
                PushLog.d("Load notification image failed:${e.message}")
                null
            }
            // Errors while building or posting are only logged, because no caller is left on this
            // thread to receive them.
            try {
                val notification = base(receiver, action)
                if (picture != null) {
                    notification.setLargeIcon(picture)
                        .setStyle(Notification.BigPictureStyle().bigPicture(picture).setSummaryText(builder.message))
                }
                notify(notification)
            } catch (e: Exception) {
                PushLog.d("Show notification failed:${e.message}")
            }
        }.start()
    }

    @Suppress("DEPRECATION")
    private fun base(receiver: Class<*>, action: String): Notification.Builder {
        // The message id travels as the "messageId" extra, so the receiver can tell which message
        // was tapped.
        val intent = Intent(context, receiver).setAction(action).putExtra("messageId", builder.messageId)
        // Using notificationId as the request code gives each message its own PendingIntent. With
        // FLAG_UPDATE_CURRENT, showing the same message again refreshes that intent's extras
        // instead of adding a new one.
        val pendingIntent = PendingIntent.getBroadcast(
            context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // From Android O, priority and sound or vibration defaults come from the channel's
        // importance, so only older versions set them on the builder.
        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(context, channelId())
        } else {
            Notification.Builder(context)
                .setPriority(if (builder.bannerState) Notification.PRIORITY_HIGH else Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
        }
        // setAutoCancel removes the notification once it is tapped.
        return notification.setSmallIcon(builder.smallIcon)
            .setContentTitle(builder.title)
            .setContentText(builder.message)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
    }

    /** One notification per message: a message shown again replaces its earlier one. */
    private val notificationId: Int =
        if (builder.messageId.isNotEmpty()) builder.messageId.hashCode() else System.currentTimeMillis().toInt()

    private fun notify(notification: Notification.Builder) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(notificationId, notification.build())
        PushLog.i("Show notification:${builder.messageId}")
    }

    /** Banners need a channel of high importance, so each kind has its own. */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun channelId(): String {
        // For example, bannerState true selects "push_banner", which is created with
        // IMPORTANCE_HIGH so the notification can appear as a heads-up.
        val id = if (builder.bannerState) "push_banner" else "push_normal"
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A channel is created only when it is missing, with the app's label as its user-visible
        // name. Its importance is fixed from then on.
        if (manager.getNotificationChannel(id) == null) {
            val importance = if (builder.bannerState) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT
            manager.createNotificationChannel(NotificationChannel(id, NotificationUtil.getAppName(context), importance))
        }
        return id
    }

    class Builder(val context: Context) {
        var smallIcon = 0
            private set
        var message = ""
            private set
        var title = ""
            private set
        var bannerState = false
            private set
        var messageId = ""
            private set

        fun setSmallIcon(icon: Int) = apply { smallIcon = icon }

        fun setMessgae(message: String?) = apply { this.message = message ?: "" }

        fun setTitle(title: String) = apply { this.title = title }

        /** true shows the notification as a banner (heads-up). */
        fun setBannerState(banner: Boolean) = apply { bannerState = banner }

        /**
         * An empty id makes notificationId come from the clock, so messages without an id don't
         * replace one another.
         */
        fun setMessageId(messageId: String) = apply { this.messageId = messageId }

        fun build() = NotificationImpl(this)
    }

    object NotificationUtil {
        /** The app's push icon (drawable "notify_icon"), else its launcher icon. */
        @JvmStatic
        fun getIcon(context: Context): Int {
            // getIdentifier returns 0 when the package has no such drawable, and that 0 is what
            // selects the launcher icon.
            val icon = context.resources.getIdentifier("notify_icon", "drawable", context.packageName)
            return if (icon != 0) icon else context.applicationInfo.icon
        }

        @JvmStatic
        fun getAppName(context: Context): String =
            context.packageManager.getApplicationLabel(context.applicationInfo).toString()
    }

    /**
     * imageLoader is a var, so the loading can be swapped out. The default opens the URL with
     * 10-second timeouts and decodes the stream, giving null when the data isn't an image.
     */
    companion object {
        /** Reads the picture of a big-image message. */
        @JvmStatic
        var imageLoader: (String) -> Bitmap? = { url ->
            val connection = URL(url).openConnection()
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.getInputStream().use { BitmapFactory.decodeStream(it) }
        }
    }
}
