/*
 * Asks a yes/no question about removing the calendar and reports the answer to its parent
 * fragment. Yes forwards to the parent's Callback.removeCalendar. No calls
 * calDavSettingsChangedInPopUp(true) on an AccountSettingsFragment parent and then closes the
 * dialog.
 */
package com.meltarix.portal.ui.preferences

import android.content.Context
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment
import de.web.mobile.android.mail.R

class DisableContactSyncRemoveCalendarDialog : GenericDialogFragment() {

    private lateinit var callback: Callback

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val callBack = parentFragment

        // A missing parent also fails this check, so attaching throws unless the dialog is shown
        // as a child of a fragment that implements Callback.
        if (callBack !is Callback) {
            throw IllegalArgumentException("Parent fragment has to implement " +
                    "DisableContactSyncRemoveCalendarDialog.Callback")
        } else {
            callback = callBack
        }
    }

    override fun onPositiveButtonClicked() {
        callback.removeCalendar()
    }

    override fun onNegativeButtonClicked() {
        refreshFragment()
        dismiss()
    }

    private fun refreshFragment() {
        (parentFragment as? AccountSettingsFragment)?.calDavSettingsChangedInPopUp(true)
    }

    interface Callback {
        fun removeCalendar()
    }

    companion object {

        private const val ACCOUNT_UUID = "account_UUID"

        @JvmStatic
        fun newInstance(accountUUID: String, context: Context): DisableContactSyncRemoveCalendarDialog {
            val fragment = DisableContactSyncRemoveCalendarDialog()
            val args = getGenericArgsBundle(
                0,
                R.string.account_setup_names_remove_calendar_question,
                android.R.string.yes, android.R.string.no, false, context
            )
            // The account UUID is stored in the arguments next to the generic dialog settings.
            args.putString(ACCOUNT_UUID, accountUUID)
            fragment.arguments = args
            return fragment
        }
    }
}
