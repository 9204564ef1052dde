/*
 * Force action that asks the user to install the package named by action.id. Its title, button and
 * subtitle come from string resources, with action.title filled into the subtitle. It counts as
 * passed once that package appears among the installed apps.
 */
package com.android.library.force.action.install

import android.content.Context

import com.android.library.force.action.BaseAction
import com.android.library.force.action.R
import com.android.library.force.action.getInstalledApps
import com.android.library.force.action.goStore
import com.android.library.force.action.models.ForceActionModel

internal open class InstallAction(
    context: Context,
    action: ForceActionModel
) : BaseAction(context, action) {
    override val title: String?
        get() = context.getString(R.string.text_install_title)
    override val buttonText: String
        get() = context.getString(R.string.text_install_button)
    override val subTitle: String
        get() = context.getString(
            R.string.text_install_sub_title,
            action.title
        )

    /**
     * Passed while the package action.id is installed.
     */
    override val isPassed: Boolean
        get() = context.getInstalledApps().contains(action.id)

    /**
     * Only opens the store page: the dialog stays until the app is installed, and closes by itself
     * when the user comes back.
     */
    override fun doAction(done: () -> Unit) {
        // action.id must be non-null for an install action, as !! throws otherwise.
        context.goStore(action.id!!)
    }

    /**
     * Nothing is stored; isPassed depends only on the installed packages.
     */
    override fun save() {
    }
}
