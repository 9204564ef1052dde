/*
 * Action that counts as passed once its uri is in the string set stored in prefs under
 * ForceActions.KEY_OPEN_URI. It takes its title from the model but has no button or subtitle.
 */
package com.android.library.force.action.openuri

import android.content.Context

import com.android.library.force.action.BaseAction
import com.android.library.force.action.ForceActions
import com.android.library.force.action.models.ForceActionModel
import com.android.library.force.action.openBrowser
import com.android.library.force.action.put

/**
 * Runs at once without a dialog: opens the uri in action.id.
 */
internal class OpenUriAction(
    context: Context,
    action: ForceActionModel
) : BaseAction(context, action) {
    override val title: String?
        get() = action.title
    override val buttonText: String?
        get() = null
    override val subTitle: String?
        get() = null

    override val isPassed: Boolean
        get() = prefs.getStringSet(ForceActions.KEY_OPEN_URI, setOf())!!.contains(action.id)

    override fun doAction(done: () -> Unit) {
        // Saving first records the uri before done runs and the browser opens. action.id must be
        // non-null, as !! throws otherwise.
        save()
        done()
        context.openBrowser(action.id!!)
    }

    override fun save() {
        // A copy, so the stored set is never changed in place.
        val uriList = prefs.getStringSet(ForceActions.KEY_OPEN_URI, setOf())!!.toMutableSet()
        // An already stored uri skips the write.
        if (!uriList.contains(action.id)) {
            uriList.add(action.id)
            prefs.put(ForceActions.KEY_OPEN_URI, uriList)
        }
    }
}
