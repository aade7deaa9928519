/*
 * Posts an error notification on the "acm" channel, creating the channel first on every call. The
 * payload is appended below the message in the expanded view.
 */
package de.zalriza.android.cloudmessage

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import acm.R

/**
 * Shows the push messaging setup's error notifications; the payload is the error's detail.
 */
class ReceiverStore(private val context: Context) {

    @SuppressLint("MissingPermission")
    fun show(title: String, message: String, payload: String?) {
        val manager = NotificationManagerCompat.from(context)
        // Each call registers this channel again with the channel name read from resources.
        val channelId = "acm"
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.acm_notification_channel))
                .build()
        )
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(if (payload.isNullOrEmpty()) message else "$message\n$payload"))
            .build()
        if (manager.areNotificationsEnabled()) {
            // The id comes from the title's hash, so a later error with the same title replaces
            // the earlier one. If notifications are turned off, nothing is posted.
            manager.notify(title.hashCode(), notification)
        }
    }
}
