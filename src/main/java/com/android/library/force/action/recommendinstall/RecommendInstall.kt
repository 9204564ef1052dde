/*
 * Recommend variant of the install action: it reuses InstallAction's behaviour, sets isRecommend
 * to true, hides the title, and formats the subtitle with the action's title.
 */
package com.android.library.force.action.recommendinstall

import android.content.Context

import com.android.library.force.action.R
import com.android.library.force.action.install.InstallAction
import com.android.library.force.action.models.ForceActionModel

internal class RecommendInstall(
    context: Context,
    action: ForceActionModel
) : InstallAction(context, action) {
    override var isRecommend = true
    override val title: String?
        get() = null

    override val subTitle: String
        get() = context.getString(
            R.string.text_recommend_install_sub_title,
            action.title
        )
}
