/*
 * A confirmation dialog shown over an activity that must implement
 * SmartInboxSettingsOverviewActivityCallback, with fixed button texts and a message chosen by the
 * caller. newInstance stores an optional intent in the arguments bundle, so it survives
 * recreation, and onCreate reads it back. Positive discards the dialog through the callback and
 * then opens the intent, if there is one. Negative resets the permissions and goes back.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.StringRes

import com.meltarix.portal.android.mail.dialog.GenericDialogFragment

import de.web.mobile.android.mail.R

class SmartInboxSettingsDialogFragment : GenericDialogFragment() {
    private lateinit var activityCallback: SmartInboxSettingsOverviewActivityCallback
    private var intentToOpen: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intentToOpen = arguments?.getParcelable("INTENT_TO_OPEN")

        // Fails as soon as the dialog is created when the host does not implement the callback,
        // rather than later on a button click.
        activityCallback = requireActivity() as? SmartInboxSettingsOverviewActivityCallback
            ?: throw IllegalArgumentException("Parent activity has to implement SmartInboxSettingsOverviewActivityCallback")
    }

    override fun onPositiveButtonClicked() {
        super.onPositiveButtonClicked()
        activityCallback.discardDialog()

        // Without an intent, the dialog just dismisses itself.
        intentToOpen?.run { startActivity(this) } ?: dismiss()
    }

    override fun onNegativeButtonClicked() {
        super.onNegativeButtonClicked()

        activityCallback.resetPermissions()
        activityCallback.goBack()
    }

    companion object {

        @JvmStatic
        fun newInstance(@StringRes dialogMessageRes: Int, intent: Intent? = null, context: Context): SmartInboxSettingsDialogFragment {
            return SmartInboxSettingsDialogFragment().apply {
                arguments = getGenericArgsBundle(
                    0,
                    dialogMessageRes,
                    R.string.smart_inbox_settings_dialog_positive_text,
                    R.string.smart_inbox_settings_dialog_negative_text,
                    false,
                    context
                ).apply {
                    putParcelable("INTENT_TO_OPEN", intent)
                }
            }
        }
    }
}
