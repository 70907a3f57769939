package com.meltarix.portal.android.onlinestorage.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * A dialog which shows a message with a positive and a negative button.
 * The fragment has to be instantiated with some data. This will done with the newInstance method
 * into the companion object.
 *
 * The EventBus [ConfirmationDialogEventBus] is used for result delivery.
 * For listening to button click events of the positive or negative button ...
 * [ConfirmationDialogFragment] uses [ConfirmationDialogEvent] to push events into the bus
 * and you have to listen to button click events ([ConfirmationDialogEvent]) ...
 * into the Activity lifecycle (or if needed into the Fragments lifecycle).
 */
class ConfirmationDialogFragment : DialogFragment() {

    @Inject
    lateinit var confirmationDialogEventBus: ConfirmationDialogEventBus

    private lateinit var eventTag: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Injection happens here rather than in onCreate, so the bus is available only once the
        // dialog has been built.
        ComponentProvider.getApplicationComponent().inject(this)

        // Arguments are required; build the dialog through newInstance so they are always set.
        val arguments = arguments ?: throw IllegalArgumentException("The ConfirmationDialogFragment has got no bundle")

        // If the tag is missing, eventTag stays uninitialized and a button click throws
        // UninitializedPropertyAccessException on access.
        if (arguments.containsKey(EXTRA_EVENT_TAG)) {
            eventTag = arguments.getString(EXTRA_EVENT_TAG)!!
        }

        val dialogBuilder = AlertDialog.Builder(requireActivity(), R.style.Cloud_Theme_Android_Material_AlertDialog)
                .apply {
                    setTitle(arguments.getString(EXTRA_TITLE_TEXT))
                    setMessage(arguments.getString(EXTRA_MESSAGE_TEXT))
                    setPositiveButton(arguments.getString(EXTRA_POSITIVE_BUTTON_TEXT)) { _, _ -> onPositiveButtonClicked() }
                    setNegativeButton(arguments.getString(EXTRA_NEGATIVE_BUTTON_TEXT)) { _, _ -> onNegativeButtonClicked() }
                }

        return dialogBuilder.create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Called after onCreateDialog, so the dialog exists here; touches outside it do not
        // dismiss it, and a back press still cancels it without posting any event.
        dialog?.setCanceledOnTouchOutside(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun show(fragmentManager: FragmentManager) {
        // Every instance uses the same fragment manager tag, so results are told apart by
        // eventTag, not by this tag.
        show(fragmentManager, TAG)
    }

    /**
     * Posts [ConfirmationDialogEvent.CANCELED] to the event bus if the user hits the negative button.
     */
    private fun onNegativeButtonClicked() {
        // Delivered only if someone has already called getEvents for eventTag; otherwise the post
        // is silently dropped.
        confirmationDialogEventBus.post(eventTag, ConfirmationDialogEvent.CANCELED)
    }

    /**
     * Posts [ConfirmationDialogEvent.CONFIRMED] to the event bus if the user hits the positive button.
     */
    private fun onPositiveButtonClicked() {
        confirmationDialogEventBus.post(eventTag, ConfirmationDialogEvent.CONFIRMED)
    }

    /**
     * The possible events, after the user interacts with the buttons
     * which will be shown by this Dialog.
     */
    enum class ConfirmationDialogEvent {
        CONFIRMED, CANCELED
    }

    companion object {
        private const val EXTRA_TITLE_TEXT = "title_text"
        private const val EXTRA_MESSAGE_TEXT = "message_text"
        private const val EXTRA_POSITIVE_BUTTON_TEXT = "positive_button_text"
        private const val EXTRA_NEGATIVE_BUTTON_TEXT = "negative_button_text"
        private const val EXTRA_EVENT_TAG = "event_tag"
        private const val TAG = "ConfirmationDialogFragment"

        /**
         * For creating a new instance of this Dialog,
         * this static method has to be used!
         *
         * @return The new instance/object
         */
        @JvmStatic fun newInstance(
            title: String,
            messageText: String,
            positiveButtonText: String,
            negativeButtonText: String,
            eventTag: String
        ): ConfirmationDialogFragment {
            // The texts live in the arguments bundle, so they survive recreation of the fragment
            // after a configuration change.
            val dialog = ConfirmationDialogFragment()
            val dialogArguments = Bundle().apply {
                putString(EXTRA_TITLE_TEXT, title)
                putString(EXTRA_MESSAGE_TEXT, messageText)
                putString(EXTRA_POSITIVE_BUTTON_TEXT, positiveButtonText)
                putString(EXTRA_NEGATIVE_BUTTON_TEXT, negativeButtonText)
                putString(EXTRA_EVENT_TAG, eventTag)
            }
            dialog.arguments = dialogArguments
            return dialog
        }
    }
}
