/*
 * Recommend variant of the update action: store opening and version checks come from UpdateAction,
 * isRecommend is true, and the title is formatted with action.lastVersion.
 */
package com.android.library.force.action.recommendupdate

import android.content.Context

import com.android.library.force.action.R
import com.android.library.force.action.models.ForceActionModel
import com.android.library.force.action.update.UpdateAction

internal class RecommendUpdate(
    context: Context,
    action: ForceActionModel,
) : UpdateAction(context, action) {
    override var isRecommend = true
    override val title: String
        get() = context.getString(
            R.string.text_recommend_update_title,
            action.lastVersion
        )

    override val subTitle: String
        get() = context.getString(R.string.text_recommend_update_subtitle)
}
