/*
 * Helpers to register a notification channel and post a notification.
 */
package com.apps.library.auto.notification.library.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

object NotificationUtils {

    fun createNotificationChannel(context: Context, channelId: String, name: String, description: String) {
        // Channels exist only from Android O, so below it nothing is needed; creating a channel id
        // that already exists is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
            channel.description = description

            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }

    /**
     * Posting again with the same id replaces the shown notification.
     */
    fun showNotification(context: Context, notification: Notification, id: Int) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, notification)
    }
}
