/*
 * Asks the user to rate an app. doAction first records the rating in the string set stored under
 * ForceActions.KEY_RATE_APPS, then requests the in-app review flow. If that flow fails, it opens
 * the store page instead. isPassed reads the same set. Both isPassed and save map a null or empty
 * action id to ForceActions.packageId, so the entry written and the entry checked match.
 */
package com.android.library.force.action.rate

import android.app.Activity
import android.content.Context
import android.util.Log

import com.android.library.force.action.BaseAction
import com.android.library.force.action.ForceActions
import com.android.library.force.action.R
import com.android.library.force.action.goStore
import com.android.library.force.action.models.ForceActionModel
import com.android.library.force.action.put
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

internal open class RateAction(
    context: Context,
    action: ForceActionModel,
) : BaseAction(context, action) {

    private val manager: ReviewManager = ReviewManagerFactory.create(context)

    // Shows the in-app review; failure() runs when the flow can't be requested or launched
    private fun inAppReview(done: () -> Unit, failure: () -> Unit) {
        manager.requestReviewFlow().addOnCompleteListener(object : OnCompleteListener<ReviewInfo> {
            override fun onComplete(task: Task<ReviewInfo>) {
                if (task.isSuccessful) {
                    // launchReviewFlow needs an Activity, so the context given to the constructor
                    // must be one, or this cast throws.
                    manager.launchReviewFlow(context as Activity, task.result).apply {
                        Log.w("inappreview", "success 1")
                        // done runs only when the launch succeeds; a launch failure goes to the
                        // store fallback instead.
                        addOnSuccessListener { done() }
                        addOnFailureListener { failure() }
                    }
                } else {
                    task.exception?.printStackTrace()
                    Log.w("inappreview", "failed 1");
                    failure()
                }
            }
        })
    }

    override fun doAction(done: () -> Unit) {
        // The rating is recorded before the flow starts, so isPassed becomes true whatever the
        // review outcome.
        save()
        inAppReview(done) {
            // done runs before the store is opened, so the caller is notified even if leaving the
            // app interrupts it.
            done()
            val url = action.id
            if (url.isNullOrEmpty()) {
                context.goStore(ForceActions.packageId)
            } else {
                context.goStore(action.id)
            }
        }
    }

    override val title: String?
        get() = null

    override val buttonText: String
        get() = context.getString(R.string.text_rate_button)

    override val subTitle: String
        get() = context.getString(R.string.text_rate_sub_title)

    override val isPassed: Boolean
        get() {
            val url = action.id
            val rateList = prefs.getStringSet(ForceActions.KEY_RATE_APPS, setOf()) ?: setOf()
            // A null or empty id is checked against packageId, the same page goStore falls back
            // to.
            return if (url.isNullOrEmpty()) rateList.contains(ForceActions.packageId) else rateList.contains(
                url
            )
        }

    override fun save() {
        // The set is copied to a mutable set, so the set returned by preferences is never modified
        // in place.
        val rateList = prefs.getStringSet(ForceActions.KEY_RATE_APPS, mutableSetOf())!!.toMutableSet()
        val url = if (action.id.isNullOrEmpty()) ForceActions.packageId else action.id!!
        // An id that is already present causes no preference write.
        if (!rateList.contains(url)) {
            rateList.add(url)
            prefs.put(ForceActions.KEY_RATE_APPS, rateList)
        }
    }
}
