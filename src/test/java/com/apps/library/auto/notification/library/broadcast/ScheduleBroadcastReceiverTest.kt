/*
 * Robolectric tests for ScheduleBroadcastReceiver. Each test seeds entries through
 * AutoNotificationManager.updateData and fires the receiver with the intent of the alarm the
 * application scheduled. It then checks posted notifications, each entry's remaining times, and
 * whether a new alarm was set. fire waits for any thread the receiver starts before results are
 * read. clear empties the Realm store before each test.
 */
package com.apps.library.auto.notification.library.broadcast

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import com.apps.library.auto.notification.library.AutoNotificationManager
import com.apps.library.auto.notification.library.models.RealmData
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScheduleBroadcastReceiverTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val alarmManager = app.getSystemService(AlarmManager::class.java)
    /**
     * Captured once per test instance; fire cancels it, so any alarm pending afterwards can only
     * be a new one.
     */
    private val alarm = shadowOf(alarmManager).nextScheduledAlarm!!.operation // set by MainApplication
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun times(id: String) =
        AutoNotificationManager.getRealmInstance().where(RealmData::class.java).equalTo("id", id).findFirst()?.times

    private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    // Fires the alarm's intent, waits for the receiver's thread; true when it scheduled the next showing.
    private fun fire(id: String? = null): Boolean {
        alarmManager.cancel(alarm)
        // Snapshot of live threads; each thread that appears after onReceive is joined for up to
        // 10 s.
        val before = Thread.getAllStackTraces().keys
        // A null id acts as the plain alarm, while a set id targets that entry.
        ScheduleBroadcastReceiver().onReceive(app, Intent(shadowOf(alarm).savedIntent).putExtra("id", id))
        (Thread.getAllStackTraces().keys - before).forEach { it.join(10_000) }
        return shadowOf(alarmManager).nextScheduledAlarm != null
    }

    @Before
    fun clear() = AutoNotificationManager.getRealmInstance().executeTransaction { r ->
        r.where(RealmData::class.java).findAll().forEach { it.deleteFromRealm() }
    }

    @Test
    fun alarmPostsEntryOpeningItsUriCountsDownAndReschedules() {
        // updateData arguments: id, title, subtitle, image, uri, times.
        AutoNotificationManager.updateData("a", "Title", "Sub", "", "app://a", 3)
        assertTrue(fire())
        val n = posted.single()
        assertEquals("Title", title(n))
        assertEquals("Sub", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(Uri.parse("app://a"), shadowOf(n.contentIntent).savedIntent.data)
        // One showing is spent, so 3 becomes 2.
        assertEquals(2, times("a"))
    }

    @Test
    fun countdownDeletesAtZeroAndMinusOneNeverEnds() {
        AutoNotificationManager.updateData("once", "T", "S", "", "app://o", 1)
        fire()
        // times 1 counts down to 0, and the row is deleted.
        assertNull(times("once"))
        AutoNotificationManager.updateData("ever", "T", "S", "", "app://e", -1)
        fire()
        fire()
        // After two alarms, -1 has still not led to a deletion.
        assertNotNull(times("ever"))
    }

    @Test
    fun idExtraPostsThatEntryWithoutCountingDownOrRescheduling() {
        AutoNotificationManager.updateData("a", "A", "S", "", "app://a", 1)
        AutoNotificationManager.updateData("b", "B", "S", "", "app://b", 1)
        // With an id, that entry is posted directly: no alarm is rescheduled and neither entry's
        // times changes.
        assertFalse(fire("b"))
        assertEquals("B", title(posted.single()))
        assertEquals(listOf(1, 1), listOf(times("a"), times("b")))
    }

    @Test
    fun emptyStoreOrAnIdWithoutRowPostsNothingAndThrowsNothing() {
        assertFalse(fire())
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Routes exceptions from the receiver's thread here, so a crash there is recorded instead
        // of lost.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            assertFalse(fire("gone"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(listOf<Throwable>(), crashes)
        assertTrue(posted.isEmpty())
    }
}
