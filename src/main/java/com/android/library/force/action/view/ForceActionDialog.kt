/*
 * Shows one force action as a non-cancelable dialog fragment. show() puts the model in arguments,
 * and onViewCreated reads it back and builds the matching action object. It then wires either a
 * yes/no pair for recommend actions or a single action button. Each closing path in this class
 * bumps the open count, dismisses the dialog and notifies the listener. onStart and onStop toggle
 * isStopping, and for install types onStart closes the dialog as done once isPassed is true.
 */
package com.android.library.force.action.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.android.library.force.action.BaseAction
import com.android.library.force.action.ForceActions
import com.android.library.force.action.R
import com.android.library.force.action.install.InstallAction
import com.android.library.force.action.models.ForceActionModel
import com.android.library.force.action.rate.RateAction
import com.android.library.force.action.recommendinstall.RecommendInstall
import com.android.library.force.action.recommendrate.RecommendRate
import com.android.library.force.action.recommendupdate.RecommendUpdate
import com.android.library.force.action.subsribe.SubscribeAction
import com.android.library.force.action.update.UpdateAction
import com.android.library.force.action.utils.ForceActionsUtils

class ForceActionDialog : DialogFragment() {

    lateinit var action: BaseAction
    lateinit var forceActionModel: ForceActionModel
    var listener: ForceActions.ForceActionsListener? = null
    /**
     * True between onStop and the next onStart; ActionClickDoneAction checks it and does nothing
     * while the fragment is not started.
     */
    var isStopping: Boolean = false

    /**
     * Lazy because requireContext() throws before the fragment is attached.
     */
    internal val utils: ForceActionsUtils by lazy { ForceActionsUtils(requireContext()) }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            forceActionModel: ForceActionModel,
            listener: ForceActions.ForceActionsListener?
        ) {
            val dialog = ForceActionDialog()
            // The model is kept in arguments. The listener is a plain field, so the instance is
            // retained to keep it when the activity is recreated.
            dialog.arguments = bundleOf(Pair(ForceActions.KEY_FORCE_ACTION_MODEL, forceActionModel))
            dialog.listener = listener
            dialog.retainInstance = true
            dialog.show(fragmentManager, ForceActionDialog::class.java.name)
        }

        /**
         * Shared by every dialog instance, so a value set once applies to later dialogs too; null
         * leaves the layout's own color.
         */
        var colorTitle: Int? = null
        var colorBackground: Int? = null
        var colorButton: Int? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title-less feature is requested before inflating, since window features must be set
        // before content is added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.layout_action_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        isStopping = false
        // Checked on every start rather than once at creation, so a true isPassed closes the
        // dialog as done the next time the fragment starts, with no tap needed.
        if (forceActionModel.type == ForceActionModel.ForceActionType.INSTALL ||
            forceActionModel.type == ForceActionModel.ForceActionType.RECOMMEND_INSTALL
        ) {
            if (action.isPassed) {
                utils.increaseOpenCount()
                listener?.onDone(forceActionModel)
                dismiss()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        isStopping = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Blocks back press and outside taps, leaving the buttons and onStart as the ways this
        // class closes the dialog.
        setCancelable(false)

        // The !! throws if arguments lack the model, for example when the dialog is created
        // directly instead of through show().
        forceActionModel = arguments?.getParcelable<ForceActionModel>(ForceActions.KEY_FORCE_ACTION_MODEL)!!
        action = when (forceActionModel.type) {
            ForceActionModel.ForceActionType.RATE -> {
                RateAction(requireContext(), forceActionModel)
            }

            ForceActionModel.ForceActionType.INSTALL -> {
                InstallAction(requireContext(), forceActionModel)
            }

            ForceActionModel.ForceActionType.SUBSCRIBE_YOUTUBE -> {
                SubscribeAction(requireContext(), forceActionModel)
            }

            ForceActionModel.ForceActionType.UPDATE -> {
                UpdateAction(requireContext(), forceActionModel)
            }

            ForceActionModel.ForceActionType.RECOMMEND_RATE -> {
                RecommendRate(requireContext(), forceActionModel)
            }

            ForceActionModel.ForceActionType.RECOMMEND_INSTALL -> {
                RecommendInstall(requireContext(), forceActionModel)
            }

            ForceActionModel.ForceActionType.RECOMMEND_UPDATE -> {
                RecommendUpdate(requireContext(), forceActionModel)
            }

            else -> {
                // Any other type returns before action is set, leaving the inflated layout
                // unfilled and without click handlers.
                return
            }
        }

        // set title
        val title = action.title
        if (title != null) {
            requireView().findViewById<TextView>(R.id.text_title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.text_title).text = title
            // Top padding is in raw pixels and separates the subtitle from the now visible title.
            requireView().findViewById<TextView>(R.id.text_sub_title).setPadding(0, 12, 0, 0)
        }

        // set message
        requireView().findViewById<TextView>(R.id.text_sub_title).text = action.subTitle


        // set button text
        if (action.isRecommend) {
            requireView().findViewById<TextView>(R.id.button_action).text =
                context?.getString(R.string.yes)
            requireView().findViewById<TextView>(R.id.button_cancel).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.button_cancel).text =
                context?.getString(R.string.no)

            // set button click
            requireView().findViewById<TextView>(R.id.button_cancel).setOnClickListener {
                // Declining still counts as an open, so the counter advances whichever button is
                // pressed.
                utils.increaseOpenCount()
                dismiss()
                listener?.onCancel(forceActionModel)
            }
            requireView().findViewById<TextView>(R.id.button_action).setOnClickListener {
                // A listener that returns true takes over the tap: the dialog stays open and
                // nothing is counted or run.
                if (listener?.onBeforeAction(forceActionModel) == true) {
                    return@setOnClickListener
                }
                utils.increaseOpenCount()
                dismiss()
                // The dialog is dismissed before doAction runs, and onDone is called right after
                // with an empty completion callback, so it does not wait for the action's result.
                action.doAction { }
                listener?.onDone(forceActionModel)
            }
        } else {
            // Non-recommend types use a single button labelled by the action, and the click is
            // handed to ActionClickListener with this dialog.
            requireView().findViewById<TextView>(R.id.button_action).text = action.buttonText

            // set button click
            requireView().findViewById<TextView>(R.id.button_action)
                .setOnClickListener(ActionClickListener(this))
        }

        // set color
        colorTitle?.let {
            requireView().findViewById<TextView>(R.id.text_title).setTextColor(it)
        }
        colorBackground?.let {
            requireView().findViewById<LinearLayout>(R.id.layout_force_action_dialog)
                .setBackgroundColor(it)
        }
        colorButton?.let {
            requireView().findViewById<TextView>(R.id.button_action).setTextColor(it)
            // The one button color is applied to both buttons, including the cancel button when it
            // is hidden.
            requireView().findViewById<TextView>(R.id.button_cancel).setTextColor(it)
        }
    }

}
