/*
 * Asks the user to subscribe to the channel whose id is action.id. doAction records that id in the
 * set under KEY_SUBSCRIBED_CHANNELS, calls done, then opens the channel. isPassed checks the same
 * set, so the action counts as passed once it has been triggered.
 */
package com.android.library.force.action.subsribe

import android.content.Context

import com.android.library.force.action.BaseAction
import com.android.library.force.action.ForceActions
import com.android.library.force.action.R
import com.android.library.force.action.models.ForceActionModel
import com.android.library.force.action.openYoutubeChannel
import com.android.library.force.action.put

internal class SubscribeAction(
    context: Context,
    action: ForceActionModel
) : BaseAction(context, action) {
    override val title: String?
        get() = null
    override val buttonText: String
        get() = context.getString(R.string.text_subscribe_button)
    override val subTitle: String
        get() = context.getString(
            R.string.text_subscribe_sub_title,
            action.title
        )
    override val isPassed: Boolean
        get() {
            val subscribedChannels = prefs
                .getStringSet(ForceActions.KEY_SUBSCRIBED_CHANNELS, setOf())!!
            // Passed only when this exact id was saved earlier by save.
            return subscribedChannels.contains(action.id)
        }

    override fun doAction(done: () -> Unit) {
        save()
        done()
        // A null id throws here, after save and done have already run.
        context.openYoutubeChannel(action.id!!)
    }

    override fun save() {
        // The set is copied so the preferences set is not modified in place; ids already present
        // cause no write.
        val subscribedChannels = prefs.getStringSet(ForceActions.KEY_SUBSCRIBED_CHANNELS, mutableSetOf())!!.toMutableSet()
        if (!subscribedChannels.contains(action.id)) {
            subscribedChannels.add(action.id)
            prefs.put(ForceActions.KEY_SUBSCRIBED_CHANNELS, subscribedChannels)
        }
    }
}
