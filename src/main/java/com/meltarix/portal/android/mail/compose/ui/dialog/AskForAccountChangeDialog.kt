package com.meltarix.portal.android.mail.compose.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity

/**
 * Dialog shown asking the user if he wishes to change the email address from which the draft is delivered.
 */
class AskForAccountChangeDialog : DialogFragment() {

    private lateinit var askForAccountChangeResult: AskForAccountChangeResult

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The hosting activity must implement AskForAccountChangeResult, or this cast throws
        // ClassCastException when the dialog is created.
        askForAccountChangeResult = activity as AskForAccountChangeResult
        // This key must match the one newInstance writes. A null result is tolerated and handled
        // in the positive button.
        val composeIdentity = requireArguments().getParcelable<ComposeIdentity>(EXTRA_IDENTITY_KEY)
        val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.compose_dialog_ask_for_account_change_title)
            .setMessage(R.string.compose_dialog_ask_for_account_change_text)
            .setPositiveButton(R.string.compose_dialog_ask_for_account_change_positive_button_text) { _, _ ->
                dismissAllowingStateLoss()
                // A missing identity argument makes confirming behave like cancelling: the dialog
                // closes and no callback fires.
                composeIdentity?.let { askForAccountChangeResult.changeAccountAndDiscardAttachments(it) }
            }
            .setNegativeButton(R.string.compose_dialog_ask_for_account_change_negative_button_text) { _, _ ->
                dismissAllowingStateLoss()
            }
        return dialogBuilder.create()
    }

    companion object {
        /**
         * The identity is passed through the arguments bundle so it survives fragment recreation.
         * A constructor parameter would be lost.
         */
        fun newInstance(composeIdentity: ComposeIdentity): AskForAccountChangeDialog {
            val arguments = Bundle()
            arguments.putParcelable(EXTRA_IDENTITY_KEY, composeIdentity)
            val dialog = AskForAccountChangeDialog()
            dialog.arguments = arguments
            return dialog
        }
    }

    /**
     * Interface to get the result from the parent [Activity]
     */
    interface AskForAccountChangeResult {

        /**
         * Fired when user has chosen to switch the account from which the email shall be delivered
         * and to discard the attachments.
         *
         * @param composeIdentity the new identity chosen by the user.
         */
        fun changeAccountAndDiscardAttachments(composeIdentity: ComposeIdentity)
    }
}
