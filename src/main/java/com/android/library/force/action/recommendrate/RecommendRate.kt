/*
 * Recommend variant of the rate action: rating, saving and the passed check come unchanged from
 * RateAction, while isRecommend is true and the title and subtitle use recommend strings.
 */
package com.android.library.force.action.recommendrate

import android.content.Context

import com.android.library.force.action.R
import com.android.library.force.action.models.ForceActionModel
import com.android.library.force.action.rate.RateAction

internal class RecommendRate(
    context: Context,
    action: ForceActionModel
) : RateAction(context, action) {
    override var isRecommend = true
    override val title: String
        get() = context.getString(R.string.text_recommend_rate_title)

    override val subTitle: String
        get() = context.getString(R.string.text_recommend_rate_sub_title)
}
