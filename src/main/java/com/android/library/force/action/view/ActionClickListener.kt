/*
 * Lets the dialog's listener veto a click before the action runs.
 */
package com.android.library.force.action.view

import android.view.View

/**
 * Click on the action button of a non-recommend dialog; ActionClickDoneAction closes it once the
 * action is done.
 */
internal class ActionClickListener(
    val dialog: ForceActionDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only a true result stops it; no listener, or false, lets the action run.
        if (dialog.listener?.onBeforeAction(dialog.forceActionModel) == true) return
        dialog.action.doAction(ActionClickDoneAction(this))
    }
}
