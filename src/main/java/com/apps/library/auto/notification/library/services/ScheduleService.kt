/*
 * Posts a notification built from a stored RealmData row each time the service is started. It uses
 * the row named by the "id" extra, or a random row when there is none. Only the random path counts
 * one showing off the row and asks AutoNotificationManager for the next interval. onHandleIntent
 * runs on the IntentService worker thread, so the Realm query and the blocking image load run
 * there, and the Realm instance is closed when the use block ends.
 */
package com.apps.library.auto.notification.library.services

import android.app.IntentService
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import com.apps.library.auto.notification.library.AutoNotificationManager
import com.apps.library.auto.notification.library.R
import com.apps.library.auto.notification.library.models.RealmData
import com.apps.library.auto.notification.library.notification.NotificationUtils
import com.bumptech.glide.Glide

class ScheduleService : IntentService(ScheduleService::class.java.name) {

    companion object {

        private const val NOTIFICATION_CHANNEL = "auto-notification-channel"
        private const val NOTIFICATION_NAME = "Auto Notification Channel"
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onHandleIntent(intent: Intent?) {
        AutoNotificationManager.getRealmInstance().use { realm ->
            val id = intent?.getStringExtra("id")

            if (id != null) {
                // Show data by given id

                val realmQuery = realm.where(RealmData::class.java)

                realmQuery.equalTo("id", id)

                // If no row has this id, nothing is shown.
                val data = realmQuery.findFirst() ?: return@use

                // The id path posts directly, without foreground state, and leaves times
                // unchanged.
                val notification = buildNotification(data)

                NotificationUtils.showNotification(this, notification, SystemClock.uptimeMillis().toInt())

            } else {
                // Show data randomly

                val realmQuery = realm.where(RealmData::class.java)

                val dataList = realmQuery.findAll()

                if (dataList.isEmpty()) {

                    Log.d("AutoNotification", "No data found. Notification will not be showed.")

                } else {

                    val data = dataList.random()

                    val notification = buildNotification(data)

                    // On Android O and later, the notification is posted by making the service a
                    // foreground service with it. stopForeground(false) then leaves foreground
                    // state but keeps the notification shown. The truncated uptime gives each post
                    // a fresh id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        startForeground(SystemClock.uptimeMillis().toInt(), notification)

                        stopForeground(false)
                    } else {

                        NotificationUtils.showNotification(this@ScheduleService, notification, SystemClock.uptimeMillis().toInt())
                    }

                    // This must stay inside the use block, because decreaseTime runs a transaction
                    // on this row's Realm.
                    data.decreaseTime(1)

                    AutoNotificationManager.updateMinNextShowTime()
                    AutoNotificationManager.nextInterval(this@ScheduleService)
                }
            }
        }
    }

    private fun buildNotification(data: RealmData): Notification {
        var largeIcon: Bitmap? = null

        // Only strings starting with "http" are loaded, as a 144 by 144 center-cropped bitmap.
        if (data.image.isNotEmpty() && data.image.startsWith("http")) {
            // A failed load just leaves the notification without a large icon.
            try {
                largeIcon = Glide.with(this@ScheduleService).asBitmap().load(data.image).centerCrop().override(144, 144).submit().get()
            } catch (e: Exception) {
                Log.e("AutoNotification", "Failed to get large image", e)
            }
        }

        // The vibration pattern starts at once and vibrates for 600 ms.
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
            .setContentTitle(data.title)
            .setContentText(data.subtitle)
            .setContentIntent(createPendingIntent(data.uri))
            .setSmallIcon(R.drawable.ic_notification)
            .setAutoCancel(true)
            .setPriority(6)
            .setVibrate(longArrayOf(0, 600))

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon)
        }

        return builder.build()
    }

    private fun createPendingIntent(uri: String): PendingIntent {
        val packageName = packageName

        val intent = packageManager.getLaunchIntentForPackage(packageName)!!

        // The launch intent is retargeted to ACTION_VIEW on the stored uri, so a tap opens the
        // app's launcher activity with that uri as its data.
        intent.apply {

            action = Intent.ACTION_VIEW

            data = Uri.parse(uri)

            flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        }

        // Request code 0 is shared by every row, so FLAG_UPDATE_CURRENT refreshes any pending
        // intent whose intent matches.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
