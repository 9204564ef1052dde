/*
 * Drives ScheduleService directly with start commands. An id extra posts that entry. An unknown id
 * or an image that fails to load is passed over. A command with no id posts an entry chosen from
 * the store, counts it down and schedules the next alarm. await polls for up to ten seconds for
 * each result.
 */
package com.apps.library.auto.notification.library.services

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.apps.library.auto.notification.library.AutoNotificationManager
import com.apps.library.auto.notification.library.models.RealmData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScheduleServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Times of the only row, or null once that row is deleted.
     */
    private fun times() = AutoNotificationManager.getRealmInstance().where(RealmData::class.java).findFirst()?.times

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun postsEntryByIdThenRandomEntryCountingItDown() {
        AutoNotificationManager.getRealmInstance().executeTransaction { r ->
            r.where(RealmData::class.java).findAll().forEach { it.deleteFromRealm() }
        }
        // Its image can't be loaded, and an id without a row comes first: neither stops the service.
        AutoNotificationManager.updateData("a", "A", "S", "http://127.0.0.1:1/a.png", "app://a", 1)
        // Cancels the application's alarm so the later wait sees only the alarm the service sets.
        app.getSystemService(AlarmManager::class.java).cancel(alarms.nextScheduledAlarm!!.operation)
        // The first start command carries an id with no row; the second, sent straight to the same
        // service, names the real entry.
        val service = Robolectric.buildService(ScheduleService::class.java, Intent().putExtra("id", "gone")).create().startCommand(0, 1).get()
        service.onStartCommand(Intent().putExtra("id", "a"), 0, 2)
        await { posted.size == 1 }
        // Posting by id leaves times at 1.
        assertEquals(1, times())

        // Without moving the clock, the second post would reuse the id and replace the first,
        // leaving a single notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the next notification id
        service.onStartCommand(Intent(), 0, 3)
        await { alarms.nextScheduledAlarm != null }
        assertEquals(listOf("A", "A"), posted.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() })
        // The random pick could only be a. Counting 1 down to 0 deleted it.
        assertEquals(null, times())
    }
}
