/*
 * Turns a broadcast into a posted notification built from stored RealmData rows. With an "id"
 * extra it shows that one row; without it, it picks a random row, posts it, counts one showing off
 * the row and asks AutoNotificationManager to schedule the next run. The query, the optional image
 * download and the posting all run on a new thread that opens and closes its own Realm instance.
 * Subclasses can override buildCustomNotification to supply their own notification; otherwise the
 * default one is built only when the row has a non-empty uri.
 */
package com.apps.library.auto.notification.library.broadcast

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import com.apps.library.auto.notification.library.AutoNotificationManager
import com.apps.library.auto.notification.library.R
import com.apps.library.auto.notification.library.models.RealmData
import com.apps.library.auto.notification.library.notification.NotificationUtils
import com.bumptech.glide.Glide

open class ScheduleBroadcastReceiver : BroadcastReceiver() {

    companion object {

        private const val NOTIFICATION_CHANNEL = "auto-notification-channel"
        private const val NOTIFICATION_NAME = "Auto Notification Channel"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The channel is set up before anything is built, because the default builder posts to
        // this same channel id.
        NotificationUtils.createNotificationChannel(context, NOTIFICATION_CHANNEL, NOTIFICATION_NAME, "")

        // onReceive runs on the main thread, and the Glide call below blocks until the image
        // arrives, so the work moves to a thread. The Realm instance is opened inside that thread
        // because Realm instances stay on the thread that opened them.
        val thread = Thread {
            val realm = AutoNotificationManager.getRealmInstance()

            realm.use {
                val id = intent.getStringExtra("id")

                if (id != null) {
                    // Show specific data

                    val realmQuery = realm.where(RealmData::class.java)

                    realmQuery.equalTo("id", id)

                    // If no row has this id, nothing is shown.
                    val data = realmQuery.findFirst() ?: return@use

                    val custom = buildCustomNotification(context, data.id)

                    // A custom notification wins. With no custom notification and an empty uri,
                    // nothing is shown.
                    val notification = custom ?: if (data.uri.isNotEmpty()) buildNotification(context, data) else null

                    if (notification != null) {
                        // The uptime in milliseconds, cut to an Int, gives each post its own id,
                        // so earlier notifications are not replaced.
                        NotificationUtils.showNotification(context, notification, SystemClock.uptimeMillis().toInt())
                    }

                } else {

                    // Show random data

                    val realmQuery = realm.where(RealmData::class.java)

                    val dataList = realmQuery.findAll()

                    if (dataList.isEmpty()) {

                        Log.d("AutoNotification", "No data found. Notification will not be showed.")

                    } else {

                        val data = dataList.random()

                        val custom = buildCustomNotification(context, data.id)

                        val notification = custom ?: if (data.uri.isNotEmpty()) buildNotification(context, data) else null

                        if (notification != null) {

                            NotificationUtils.showNotification(context, notification, SystemClock.uptimeMillis().toInt())

                            // Only this random path counts a showing and reschedules. It runs
                            // inside the use block because decreaseTime opens a transaction on
                            // this row's Realm.
                            data.decreaseTime(1)

                            AutoNotificationManager.updateMinNextShowTime()
                            AutoNotificationManager.nextInterval(context)
                        }
                    }
                }
            }
        }

        thread.start()
    }

    protected fun getNotificationChannelId() = NOTIFICATION_CHANNEL

    private fun buildNotification(context: Context, data: RealmData): Notification {
        var largeIcon: Bitmap? = null

        if (data.image.isNotEmpty() && data.image.startsWith("http")) {
            try {
                // Only strings starting with "http" are fetched. submit().get() blocks for a 144
                // by 144 center-cropped bitmap, and a failure just leaves out the large icon.
                largeIcon = Glide.with(context).asBitmap().load(data.image).centerCrop().override(144, 144).submit().get()
            } catch (e: Exception) {
                Log.e("AutoNotification", "Failed to get large image", e)
            }
        }

        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
            .setContentTitle(data.title)
            .setContentText(data.subtitle)
            .setContentIntent(createPendingIntent(context, data.uri))
            .setSmallIcon(R.drawable.ic_notification)
            .setAutoCancel(true)
            .setPriority(6)
            .setVibrate(longArrayOf(0, 600))

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon)
        }

        return builder.build()
    }

    /**
     * Subclasses return a notification for the given row id to replace the default. A null return
     * falls back to buildNotification.
     */
    open fun buildCustomNotification(context: Context, id: String): Notification? = null

    protected fun createPendingIntent(context: Context, uri: String): PendingIntent? {
        try {
            val packageName = context.packageName

            val intent = context.packageManager?.getLaunchIntentForPackage(packageName)

            if (intent != null) {
                intent.apply {

                    action = Intent.ACTION_VIEW

                    data = Uri.parse(uri)

                    flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                }
            }

            // Every row uses request code 0, so pending intents differ only by their intent data.
            // FLAG_UPDATE_CURRENT refreshes a matching one in place.
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } catch (e: Exception) {
        }

        return null
    }
}
