/*
 * Robolectric tests for the rules that decide which force actions apply. They cover the at field
 * against the open count kept by ForceActionsUtils, and the passed state that RateAction and
 * SubscribeAction keep in shared preferences. They also cover UpdateAction's version checks and
 * how ForceActionModel survives Gson and Parcel. reset re-initializes ForceActions before each
 * test with a package name that later shows up as the saved rate id.
 */
package com.android.library.force.action

import android.app.QueuedWork
import android.os.Parcel
import com.android.library.force.action.models.ForceActionModel
import com.android.library.force.action.models.ForceActionModel.ForceActionType.*
import com.android.library.force.action.rate.RateAction
import com.android.library.force.action.subsribe.SubscribeAction
import com.android.library.force.action.update.UpdateAction
import com.android.library.force.action.utils.ForceActionsUtils
import com.google.gson.Gson
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ForceActionRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences(ForceActions.KEY_SHARE_PREFERENCE, 0)

    @Before
    fun reset() = ForceActions.initialize("app.pkg", "")

    // The preferences file, once the pending writes are done.
    private fun onDisk(): String {
        // Without this wait the XML file could lag the in-memory preferences, which would make the
        // contains checks below depend on timing.
        QueuedWork.waitToFinish()
        return File(context.dataDir, "shared_prefs/${ForceActions.KEY_SHARE_PREFERENCE}.xml").readText()
    }

    @Test
    fun atMatchesNullEveryOpenNumberAtThatOpenAllFromThird() {
        // The open count starts at 0, and "n" matches when the count is n minus 1, that is, on the
        // nth open. Count 0 keeps "1". Count 2 keeps "3" and first lets "all" in. Count 3 keeps
        // only null and "all". Input order is preserved.
        val models = listOf(null, "1", "2", "3", "all").map { ForceActionModel(at = it) }
        val utils = ForceActionsUtils(context)
        fun ats() = utils.getActions(models).map { it.at }
        assertEquals(listOf(null, "1"), ats())
        utils.increaseOpenCount()
        assertEquals(listOf(null, "2"), ats())
        utils.increaseOpenCount()
        assertEquals(listOf(null, "3", "all"), ats())
        utils.increaseOpenCount()
        assertEquals(listOf(null, "all"), ats())
    }

    @Test
    fun rateAndSubscribeSaveEachIdToTheFile() {
        val byId = RateAction(context, ForceActionModel(id = "other.app"))
        val empty = RateAction(context, ForceActionModel(id = ""))
        assertFalse(byId.isPassed)
        byId.save()
        assertTrue(byId.isPassed)
        assertFalse(empty.isPassed)
        empty.save()
        assertTrue(empty.isPassed)
        // A model with no id is expected to resolve to the package given in reset, which saving
        // the empty id already stored, so it reads as passed.
        assertTrue(RateAction(context, ForceActionModel()).isPassed)
        assertEquals(setOf("other.app", "app.pkg"), prefs.getStringSet("KEY_RATE_US", null))
        assertTrue(onDisk().contains("<string>app.pkg</string>"))
        SubscribeAction(context, ForceActionModel(id = "ch1")).save()
        SubscribeAction(context, ForceActionModel(id = "ch2")).save()
        // Checks that the second of two subscribe saves reaches the file and not just memory.
        assertTrue(onDisk().contains("<string>ch2</string>"))
    }

    @Test
    fun updateVersionRules() {
        // Builds an UPDATE model and reads isPassed; enable defaults to null.
        fun passed(version: String?, last: String?, enable: Boolean? = null) =
            UpdateAction(context, ForceActionModel(type = UPDATE, enable = enable, version = version, lastVersion = last)).isPassed
        assertTrue(passed("1.0", null))
        ForceActions.setVersionName("1.0")
        // Once the app reports 1.0, a required 1.0 is not passed. Before that it was passed. It is
        // also passed when enable is false, for an older 0.9, and for no version with lastVersion
        // 1.0. An empty version with lastVersion 1.1 is not passed.
        assertFalse(passed("1.0", null))
        assertTrue(passed("1.0", null, enable = false))
        assertTrue(passed("0.9", null))
        assertTrue(passed(null, "1.0"))
        assertFalse(passed("", "1.1"))
    }

    @Test
    fun modelReadFromConfigSurvivesParcel() {
        val model = Gson().fromJson(
            """{"id":"p","title":"T","type":"RECOMMEND_INSTALL","at":"all","enable":true,"version":"1","lastVersion":"2"}""",
            ForceActionModel::class.java
        )
        // Constructor argument order: id, title, type, at, enable, version, lastVersion.
        assertEquals(ForceActionModel("p", "T", RECOMMEND_INSTALL, "all", true, "1", "2"), model)
        val parcel = Parcel.obtain()
        model.writeToParcel(parcel, 0)
        // Rewinds the parcel so createFromParcel reads from the start.
        parcel.setDataPosition(0)
        assertEquals(model, ForceActionModel.CREATOR.createFromParcel(parcel))
        // JSON with no type is expected to read as RATE.
        assertEquals(RATE, Gson().fromJson("{}", ForceActionModel::class.java).type)
    }
}
