/*
 * Finishes an action: unless the dialog has stopped, it bumps the open count, dismisses the dialog
 * and reports onDone.
 */
package com.android.library.force.action.view

import com.android.library.force.action.ForceActions

internal class ActionClickDoneAction(
    private val outer: ActionClickListener
) : () -> Unit {

    override fun invoke() {
        if (outer.dialog.isStopping) return
        outer.dialog.utils.increaseOpenCount()
        outer.dialog.dismiss()
        outer.dialog.listener?.onDone(outer.dialog.forceActionModel)
    }
}
