/*
 * Shows the addresses passed in by newInstance as a single-choice list and hands the picked one,
 * together with the recipient type, to the hosting activity. newInstance stores the list and the
 * int in the arguments bundle. onCreateDialog reads them back, casts the activity to
 * AddressChosenInterface, preselects the first entry and updates selectedAddress on every tap. The
 * OK button passes selectedAddress and recipientType to the callback, then dismisses.
 */
package com.meltarix.portal.android.mail.compose.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.draftsync.helper.Address

/**
 * Dialog to choose an email address from a list of available ones.
 */
class ChooseEmailAddressDialog : DialogFragment() {

    /**
     * Read from the arguments on each onCreateDialog and passed back unchanged as the callback's
     * second parameter.
     */
    private var recipientType: Int = 0
    private lateinit var selectedAddress: Address
    private lateinit var addressChosenInterface: AddressChosenInterface

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the host activity does not implement AddressChosenInterface.
        addressChosenInterface = activity as AddressChosenInterface
        // The list must be present and non-empty: a missing list fails at the !! and an empty one
        // at emails[0].
        val emails = requireArguments().getParcelableArrayList<Address>(EXTRA_EMAILS_KEY)!!
        val aliases = emails.mapNotNull { it.address }
        // Bundle.getInt yields 0 when the key is absent.
        recipientType = requireArguments().getInt(EXTRA_RECIPIENT_TYPE_KEY)
        // Matches the checked index 0 given to setSingleChoiceItems, so pressing OK without
        // tapping returns the first address.
        selectedAddress = emails[0]

        val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.compose_dialog_choose_email_title)
                .setSingleChoiceItems(aliases.toTypedArray(), 0) { _, which ->
                    selectedAddress = emails[which]
                }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    addressChosenInterface.selectedAddress(selectedAddress, recipientType)
                    dismissAllowingStateLoss()
                }
        return dialogBuilder.create()
    }

    companion object {

        fun newInstance(emails: List<Address>, recipientFieldType: Int): ChooseEmailAddressDialog {
            val arguments = Bundle()
            // Copied into an ArrayList because putParcelableArrayList accepts only that type.
            arguments.putParcelableArrayList(EXTRA_EMAILS_KEY, ArrayList(emails))
            arguments.putInt(EXTRA_RECIPIENT_TYPE_KEY, recipientFieldType)
            val dialog = ChooseEmailAddressDialog()
            dialog.arguments = arguments
            return dialog
        }
    }

    /**
     * Interface to get the result from the parent [Activity]
     */
    interface AddressChosenInterface {
        /**
         * Fired when the user has chosen an email address.
         *
         * @param address the address chosen.
         * @param requestCode the request code.
         */
        fun selectedAddress(address: Address, requestCode: Int)
    }
}
