/*
 * Base for each action type: subclasses supply isPassed, doAction, save and the dialog texts,
 * while prefs opens the private preferences file named by ForceActions.KEY_SHARE_PREFERENCE on
 * first use.
 */
package com.android.library.force.action

import android.content.Context
import android.content.SharedPreferences

import com.android.library.force.action.models.ForceActionModel

abstract class BaseAction(val context: Context, val action: ForceActionModel) {

    open var isRecommend: Boolean = false

    protected val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            ForceActions.KEY_SHARE_PREFERENCE,
            Context.MODE_PRIVATE
        )
    }

    abstract val isPassed: Boolean

    abstract fun doAction(callback: () -> Unit)

    abstract fun save()

    abstract val title: String?

    abstract val subTitle: String?

    abstract val buttonText: String?

}
