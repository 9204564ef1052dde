/*
 * Checks that DataAdapter, given RealmData rows, builds one view per row whose text1 and text2
 * show that row's title and subtitle.
 */
package com.apps.library.auto.notification.library.adapter

import android.widget.FrameLayout
import android.widget.TextView
import com.apps.library.auto.notification.library.models.RealmData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataAdapterTest {
    @Test
    fun showsEachEntrysTitleAndSubtitle() {
        val app = RuntimeEnvironment.getApplication()
        val rows = listOf("A" to "a", "B" to "b").map { (t, s) -> RealmData().apply { title = t; subtitle = s } }
        val adapter = DataAdapter(app, rows.toMutableList())
        // A null convertView makes the adapter build a fresh view for each position.
        val shown = (0 until adapter.count).map { adapter.getView(it, null, FrameLayout(app))!! }
            .map { v -> listOf(android.R.id.text1, android.R.id.text2).map { v.findViewById<TextView>(it)!!.text.toString() } }
        assertEquals(listOf(listOf("A", "a"), listOf("B", "b")), shown)
    }
}
