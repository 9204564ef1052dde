/*
 * Schedules one wake-up alarm a day ahead to ScheduleBroadcastReceiver and stores notification
 * data in Realm. init must run first, since it initializes Realm before getRealmInstance is used.
 */
package com.apps.library.auto.notification.library

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.apps.library.auto.notification.library.broadcast.ScheduleBroadcastReceiver
import com.apps.library.auto.notification.library.models.RealmData
import io.realm.Realm

object AutoNotificationManager {

    private const val SHOW_INTERVAL = AlarmManager.INTERVAL_DAY

    private var minNextShowTime = 0L

    /**
     * minNextShowTime starts at 0, so it is raised before scheduling; at time T the alarm is set
     * for T + 86,400,000 ms.
     */
    fun init(context: Context) {
        Realm.init(context.applicationContext)

        updateMinNextShowTime()
        nextInterval(context.applicationContext)
    }

    fun getRealmInstance(): Realm = Realm.getDefaultInstance()

    fun updateData(id: String, title: String, subtitle: String, image: String, uri: String, times: Int) {
        getRealmInstance().use { realm ->
            realm.executeTransaction {
                // Updates the row with this id, or creates one, inside one transaction; use closes
                // the Realm instance afterward.
                val data = it.where(RealmData::class.java).equalTo("id", id).findFirst() ?: it.createObject(RealmData::class.java)

                data.id = id
                data.title = title
                data.subtitle = subtitle
                data.image = image
                data.uri = uri
                data.times = times
            }
        }
    }

    fun updateMinNextShowTime() {
        minNextShowTime = System.currentTimeMillis() + SHOW_INTERVAL
    }

    fun nextInterval(context: Context) {
        val intent = Intent(context, ScheduleBroadcastReceiver::class.java)
        // The same receiver intent and request code 0 give one PendingIntent, so each call
        // replaces the earlier alarm rather than adding another.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, minNextShowTime, pendingIntent)
    }
}
