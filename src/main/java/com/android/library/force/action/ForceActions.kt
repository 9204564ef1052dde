/*
 * Picks the first pending action from a list and presents it, either by running an open-uri action
 * directly or by handing it to ForceActionDialog. When nothing is presented, it counts an app open
 * instead. check maps each ForceActionModel to a BaseAction subclass by its type and asks
 * isPassed, stopping at the first action that is not passed. packageId and versionName stay empty
 * strings until initialize or the setters run. Outcomes and any Throwable go to the optional
 * ForceActionsListener.
 */
package com.android.library.force.action

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.android.library.force.action.install.InstallAction
import com.android.library.force.action.models.ForceActionModel
import com.android.library.force.action.openuri.OpenUriAction
import com.android.library.force.action.rate.RateAction
import com.android.library.force.action.recommendinstall.RecommendInstall
import com.android.library.force.action.recommendrate.RecommendRate
import com.android.library.force.action.recommendupdate.RecommendUpdate
import com.android.library.force.action.subsribe.SubscribeAction
import com.android.library.force.action.update.UpdateAction
import com.android.library.force.action.utils.ForceActionsUtils
import com.android.library.force.action.view.ForceActionDialog

class ForceActions {

    /**
     * Callbacks for check: onBeforeAction returning true makes check return before an open-uri
     * action runs, and onError receives anything thrown inside check.
     */
    interface ForceActionsListener {

        fun onBeforeAction(action: ForceActionModel): Boolean

        fun onDone(action: ForceActionModel)

        fun onCancel(action: ForceActionModel)

        fun onError(exception: Throwable)
    }

    companion object {
        /**
         * shared preferences name
         */
        const val KEY_SHARE_PREFERENCE: String = "com.android.library.force.action"

        @JvmField
        internal val KEY_RATE_APPS: String = "KEY_RATE_US"

        @JvmField
        internal val KEY_INSTALL_APPS: String = "KEY_INSTALL_APPS"

        @JvmField
        internal val KEY_SUBSCRIBED_CHANNELS: String = "KEY_SUBSCRIBED_CHANNELS"

        @JvmField
        internal val KEY_OPEN_URI: String = "KEY_OPEN_URI"

        /**
         * total app open count
         */
        @JvmField
        internal val KEY_OPEN_COUNT: String = "KEY_OPEN_COUNT"

        /**
         * key for passing [ForceActionModel]
         */
        @JvmField
        internal val KEY_FORCE_ACTION_MODEL = "KEY_FORCE_ACTION_MODEL"

        /**
         * The private setter only blocks direct assignment; initialize and the public set
         * functions below can still change both values.
         */
        internal var packageId: String = ""
            private set

        internal var versionName: String = ""
            private set

        fun initialize(packageId: String, versionName: String) {
            this.packageId = packageId
            this.versionName = versionName
        }


        fun setPackageId(packageId: String) {
            this.packageId = packageId
        }

        fun setVersionName(versionName: String) {
            this.versionName = versionName
        }

        /**
         * finds the first of [actions] that isn't passed yet
         *
         * an open uri action is run directly, any other one
         * is shown with [ForceActionDialog] through [fragmentManager]
         */

        fun check(
            context: Context,
            actions: List<ForceActionModel>,
            fragmentManager: FragmentManager,
            listener: ForceActionsListener? = null
        ) {

            // Everything inside check is caught here, so failures in building, checking or showing
            // an action reach listener.onError instead of the caller; with no listener they are
            // dropped.
            try {
                val utils = ForceActionsUtils(context)
                val filteredActions = utils.getActions(actions)
                // find an unpassed action to show and quit
                for (action in filteredActions) {
                    // The when lists each ForceActionType with no else branch, so a new enum value
                    // will not compile until it is mapped here.
                    val baseAction = when (action.type) {
                        ForceActionModel.ForceActionType.RATE -> RateAction(context, action)

                        ForceActionModel.ForceActionType.INSTALL -> InstallAction(context, action)

                        ForceActionModel.ForceActionType.SUBSCRIBE_YOUTUBE -> SubscribeAction(context, action)

                        ForceActionModel.ForceActionType.OPEN_URI -> OpenUriAction(context, action)

                        ForceActionModel.ForceActionType.UPDATE -> UpdateAction(context, action)

                        ForceActionModel.ForceActionType.RECOMMEND_RATE -> RecommendRate(context, action)

                        ForceActionModel.ForceActionType.RECOMMEND_INSTALL -> RecommendInstall(
                            context,
                            action
                        )

                        ForceActionModel.ForceActionType.RECOMMEND_UPDATE -> RecommendUpdate(
                            context,
                            action
                        )
                    }

                    // Only the first action that is not passed is handled, and the return below
                    // ends check, so later actions wait for another call.
                    if (!(baseAction.isPassed)) {

                        when (baseAction) {
                            is OpenUriAction -> {
                                // A null listener makes the comparison false, so the action still
                                // runs; a true answer returns without running it or counting the
                                // open.
                                if (listener?.onBeforeAction(action) == true) {
                                    return
                                }

                                // Here the open count rises only inside the completion callback,
                                // so it depends on doAction invoking it.
                                baseAction.doAction {
                                    utils.increaseOpenCount()
                                    listener?.onDone(action)
                                }
                            }
                            else -> ForceActionDialog.show(
                                fragmentManager,
                                action,
                                listener
                            )
                        }
                        // On the dialog path check returns without calling increaseOpenCount.
                        return
                    }
                }

                // nothing to show so we just increase open count
                utils.increaseOpenCount()
            } catch (e: Throwable) {
                listener?.onError(e)
            }

        }

    }
}
