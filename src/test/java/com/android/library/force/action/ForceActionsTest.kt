/*
 * Robolectric tests driving ForceActions.check on a FragmentActivity. Each test passes models and
 * a listener that logs its callbacks to events, then idles the main looper. It then inspects the
 * ForceActionDialog fragment, the data of the started activity, and the counters and sets stored
 * in shared preferences. The listener's onBeforeAction returns keep, which lets a test hold the
 * dialog open. Buttons are clicked through their view ids, and opens() reads how many app opens
 * check has counted.
 */
package com.android.library.force.action

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.android.library.force.action.models.ForceActionModel
import com.android.library.force.action.models.ForceActionModel.ForceActionType.*
import com.android.library.force.action.utils.ForceActionsUtils
import com.android.library.force.action.view.ForceActionDialog
import com.google.gson.Gson
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForceActionsTest {
    /**
     * The controller is kept so tests can recreate the activity or cycle its lifecycle.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    private val prefs = activity.getSharedPreferences(ForceActions.KEY_SHARE_PREFERENCE, 0)
    private val events = mutableListOf<String>()
    /**
     * Returned from onBeforeAction; true is expected to stop the action and keep the dialog up.
     */
    private var keep = false
    private val listener = object : ForceActions.ForceActionsListener {
        override fun onBeforeAction(action: ForceActionModel) = keep.also { events += "before" }
        override fun onDone(action: ForceActionModel) { events += "done" }
        override fun onCancel(action: ForceActionModel) { events += "cancel" }
        override fun onError(exception: Throwable) { events += "error" }
    }

    @Before
    fun reset() = ForceActions.initialize("app.pkg", "")

    private fun check(vararg models: ForceActionModel) {
        ForceActions.check(activity, models.toList(), activity.supportFragmentManager, listener)
        // Idling runs whatever check queued on the main looper, so the dialog and preferences are
        // settled before any assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Looks the dialog up by its class-name tag. After recreation the activity is a new instance,
     * which is why this goes through controller.get().
     */
    private fun dialog() = controller.get().supportFragmentManager
        .findFragmentByTag(ForceActionDialog::class.java.name) as ForceActionDialog?

    private fun click(id: Int) {
        dialog()!!.requireView().findViewById<TextView>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads 0 when no open has been counted yet.
     */
    private fun opens() = prefs.getInt("KEY_OPEN_COUNT", 0)
    /**
     * Data of the next started activity, consumed by this call, or null when nothing was started.
     */
    private fun started() = shadowOf(activity).nextStartedActivity?.dataString

    @Test
    fun checkShowsFirstUnpassedMatchingAction() {
        // ch is pre-marked as subscribed, so the second model is passed. The first needs count 1
        // while the count is 0. Only INSTALL, at "1", is left to show.
        prefs.edit().putStringSet("KEY_SUBSCRIBED_CHANNELS", setOf("ch")).commit()
        check(
            ForceActionModel(type = RATE, at = "2"),
            ForceActionModel(id = "ch", type = SUBSCRIBE_YOUTUBE),
            ForceActionModel(id = "pkg.x", title = "X", type = INSTALL, at = "1")
        )
        assertEquals(INSTALL, dialog()!!.forceActionModel.type)
        // A shown dialog does not count the open yet; the other tests see 1 once nothing shows or
        // the dialog closes.
        assertEquals(0, opens())
    }

    @Test
    fun checkWithNothingToShowCountsTheOpen() {
        check(ForceActionModel(type = RATE, at = "5"))
        assertNull(dialog())
        assertEquals(1, opens())
    }

    @Test
    fun checkRunsOpenUriAtOnce() {
        // OPEN_URI needs no dialog. Within check, the URI is started, recorded in KEY_OPEN_URI,
        // and done fires.
        check(ForceActionModel(id = "https://example.com/a", type = OPEN_URI))
        assertEquals("https://example.com/a", started())
        assertEquals(setOf("https://example.com/a"), prefs.getStringSet("KEY_OPEN_URI", null))
        assertEquals(listOf("before", "done"), events)
        assertEquals(1, opens())
        // The same URI is now passed, so the second check shows nothing and only counts another
        // open.
        check(ForceActionModel(id = "https://example.com/a", type = OPEN_URI))
        assertEquals(2, opens())
    }

    @Test
    fun checkReportsErrors() {
        // Gson reads an unknown enum name as null, and check is expected to report this through
        // onError alone.
        check(Gson().fromJson("""{"type":"UNKNOWN"}""", ForceActionModel::class.java))
        assertEquals(listOf("error"), events)
    }

    @Test
    fun actionButtonRunsActionUnlessListenerKeepsDialog() {
        check(ForceActionModel(id = "chan", title = "Chan", type = SUBSCRIBE_YOUTUBE))
        // With keep true, the first click only fires before and leaves the dialog up; the second
        // click, with keep false, runs the subscribe action.
        keep = true
        click(R.id.button_action)
        assertNotNull(dialog())
        assertNull(started())
        keep = false
        click(R.id.button_action)
        assertNull(dialog())
        // The channel id is placed into a channel page address, and the id is added to the
        // subscribed set.
        assertEquals("https://www.youtube.com/channel/chan", started())
        assertEquals(setOf("chan"), prefs.getStringSet("KEY_SUBSCRIBED_CHANNELS", null))
        assertEquals(listOf("before", "before", "done"), events)
        assertEquals(1, opens())
    }

    @Test
    fun rateFallsBackToStorePage() {
        // No Play Store service: the review flow fails.
        shadowOf(activity.application).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
        check(ForceActionModel(type = RATE))
        click(R.id.button_action)
        // Polls up to 50 times, 100 ms apart, idling the main looper each round, until the dialog
        // is gone: about five seconds at most.
        for (i in 1..50) if (dialog() != null) Thread.sleep(100).also { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(setOf("app.pkg"), prefs.getStringSet("KEY_RATE_US", null))
        assertEquals(listOf("before", "done"), events)
        assertNull(dialog())
        // After the failed review flow, the store page for the package from reset opens and the
        // package is saved as rated.
        assertEquals("market://details?id=app.pkg", started())
    }

    @Test
    fun recommendNoCancelsAlsoAfterRecreation() {
        ForceActions.setVersionName("1.0")
        // The required version equals the running one, which the rules test shows leaves an update
        // not passed, so the dialog appears.
        check(ForceActionModel(type = RECOMMEND_UPDATE, version = "1.0"))
        // Recreation rebuilds the activity, so the dialog must restore its model and button texts
        // and still report to the listener.
        controller.recreate()
        val view = dialog()!!.requireView()
        assertEquals("Yes", view.findViewById<TextView>(R.id.button_action).text.toString())
        // The cancel button fires onCancel alone, with no before, and the open is counted.
        click(R.id.button_cancel)
        assertNull(dialog())
        assertEquals(listOf("cancel"), events)
        assertEquals(1, opens())
    }

    @Test
    fun recommendYesRunsAction() {
        // Yes on RECOMMEND_INSTALL opens the store page for pkg.x and closes the dialog.
        check(ForceActionModel(id = "pkg.x", title = "X", type = RECOMMEND_INSTALL))
        click(R.id.button_action)
        assertNull(dialog())
        assertEquals("market://details?id=pkg.x", started())
        assertEquals(listOf("before", "done"), events)
        assertEquals(1, opens())
    }

    @Test
    fun installDialogClosesOnceInstalled() {
        // INSTALL keeps its dialog after opening the store. Installing the package and cycling the
        // activity is expected to close it and report done.
        check(ForceActionModel(id = "pkg.x", title = "X", type = INSTALL))
        click(R.id.button_action)
        assertEquals("market://details?id=pkg.x", started())
        assertNotNull(dialog())
        shadowOf(activity.packageManager).installPackage(
            PackageInfo().apply { packageName = "pkg.x"; applicationInfo = ApplicationInfo() })
        // Same lifecycle as returning from another app, after which the installed package is
        // visible to the package manager.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialog())
        assertEquals(listOf("before", "done"), events)
        assertEquals(1, opens())
    }

    @Test
    fun createDialogButtonRunsAction() {
        var ran = false
        // createDialog builds a dialog from a message, a positive button text and a click
        // callback.
        val dialog = ForceActionsUtils(activity).createDialog("Message", "Go") { ran = true }
        dialog.show()
        assertEquals("Message", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
    }
}
