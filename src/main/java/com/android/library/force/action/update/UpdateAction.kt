/*
 * Prompts the user to update the host app. doAction calls done and opens the store page for
 * ForceActions.packageId. isPassed decides from version strings whether the prompt is still
 * needed.
 */
package com.android.library.force.action.update

import android.content.Context

import com.android.library.force.action.BaseAction
import com.android.library.force.action.ForceActions
import com.android.library.force.action.R
import com.android.library.force.action.goStore
import com.android.library.force.action.models.ForceActionModel

internal open class UpdateAction(
    context: Context,
    action: ForceActionModel,
) : BaseAction(context, action) {

    override fun doAction(done: () -> Unit) {
        done()
        context.goStore(ForceActions.packageId)
    }

    override val buttonText: String
        get() = context.getString(R.string.text_update_button)

    override val title: String?
        get() = context.getString(R.string.text_update_title)

    override val subTitle: String?
        get() = context.getString(R.string.text_update_subtitle, action.lastVersion)

    override val isPassed: Boolean
        get() {
            // A disabled action, or an unknown installed version, never prompts.
            if (action.enable == false || ForceActions.versionName.isEmpty())
                return true
            // With no version set, the action passes only when versionName equals lastVersion:
            // lastVersion "2.0" and versionName "1.5" gives false. Otherwise it passes whenever
            // versionName differs: version "1.5" and versionName "1.5" gives false.
            return if (action.version.isNullOrEmpty()) action.lastVersion == ForceActions.versionName
            else action.version != ForceActions.versionName
        }

    /**
     * Nothing is stored, because isPassed is computed only from version strings.
     */
    override fun save() {
    }
}
