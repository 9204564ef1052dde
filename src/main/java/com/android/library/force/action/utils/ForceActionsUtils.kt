/*
 * Keeps a persisted open counter in private shared preferences, filters force actions by that
 * counter, and builds a plain non-cancelable Material dialog. getActions only reads the counter
 * and never changes it, so the count moves only when increaseOpenCount is called.
 */
package com.android.library.force.action.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import com.android.library.force.action.ForceActions
import com.android.library.force.action.models.ForceActionModel
import com.android.library.force.action.put
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ForceActionsUtils(val context: Context) {

    companion object {
        private const val KEY_OPEN_COUNT = "KEY_OPEN_COUNT"
    }

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(ForceActions.KEY_SHARE_PREFERENCE, Context.MODE_PRIVATE)
    }

    fun createDialog(
        title: String,
        buttonText: String,
        action: () -> Unit
    ): AlertDialog {
        return MaterialAlertDialogBuilder(context)
            .setMessage(title)
            .setCancelable(false)
            .setPositiveButton(buttonText) { _, _ -> action.invoke() }
            .create()
    }

    fun getActions(actions: List<ForceActionModel>): List<ForceActionModel> {
        // Compares against the count the next open would have. With 2 stored, openCount is 3, so
        // at "3" and "all" both match. With 0 stored, only null and "1" match.
        var openCount = prefs.getInt(KEY_OPEN_COUNT, 0)
        openCount++

        val result = mutableListOf<ForceActionModel>()
        actions.forEach { model ->
            if (model.at == null ||
                model.at == openCount.toString() ||
                (model.at == "all" && openCount > 2)
            ) {
                result.add(model)
            }
        }
        return result
    }

    fun increaseOpenCount() {
        prefs.put(KEY_OPEN_COUNT, prefs.getInt(KEY_OPEN_COUNT, 0) + 1)
    }
}
