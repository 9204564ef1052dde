/*
 * Robolectric tests of the app-level notification setup. They check that starting the application
 * schedules an alarm aimed at ScheduleBroadcastReceiver. They also check that starting a game
 * download rewrites that game's stored notification entry. Both read state left behind by the
 * application class Robolectric creates and by DownloadUtils.
 */
package com.apps.library.auto.notification.library

import android.app.AlarmManager
import android.app.Application
import android.preference.PreferenceManager
import com.apps.library.auto.notification.library.broadcast.ScheduleBroadcastReceiver
import com.apps.library.auto.notification.library.models.RealmData
import com.zenvidex.mame4droid.R
import com.zenvidex.mame4droid.models.GameData
import com.zenvidex.mame4droid.utils.DownloadUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutoNotificationManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun mainApplicationSchedulesTheFirstShowingAtTheReceiver() {
        // The alarm was set while the application started; !! fails the test if none is pending.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(ScheduleBroadcastReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    @Test
    fun startDownloadUpdatesTheGameEntryToNeverRunOut() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("PREF_INSTALLATION_DIR", app.cacheDir.path).commit()
        DownloadUtils(app) // renews the preferences DownloadUtils keeps in a static
        // Seeds an old entry with 3 showings so the download has to overwrite it.
        AutoNotificationManager.updateData("g1", "old", "old", "", "", 3)
        val game = GameData().apply { id = "g1"; title = "Game"; rom = "http://127.0.0.1:9/g1.zip"; thumbnail = "x.png" }
        DownloadUtils.getInstance(app).startDownload(app, game)
        val rows = AutoNotificationManager.getRealmInstance().where(RealmData::class.java).equalTo("id", "g1").findAll()
        val continuePlaying = app.getString(R.string.text_continue_playing_your_game)
        // Expected entry: the continue-playing string as title, the game title as subtitle, the
        // thumbnail, a deep link built from the id, and -1 showings, which the receiver test shows
        // never run out.
        assertEquals(listOf(listOf(continuePlaying, "Game", "x.png", "neogeoemulator://game/g1", -1)),
            rows.map { listOf(it.title, it.subtitle, it.image, it.uri, it.times) })
    }
}
