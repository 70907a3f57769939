/*
 * Asks the user to confirm a newsletter unsubscribe. In the plain variant the negative button
 * cancels; in the other variant it marks the mail as spam. newInstance builds the texts and stores
 * the variant flag in the arguments. onCreate checks that the host activity or parent fragment
 * implements UnsubscribeNewsletterConsentCallback, restores the flag and tracks the view. Each
 * button click calls that callback and tracks an event for the variant.
 */
package com.meltarix.portal.ui.maildetails

import android.os.Bundle
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections
import de.web.mobile.android.mail.R
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class UnsubscribeConsentDialogFragment: GenericDialogFragment() {

    /**
     * Read from the arguments in onCreate. A missing extra gives false, which selects the plain
     * variant.
     */
    private var hasSpamButton: Boolean = false

    @Inject
    lateinit var trackerHelper: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        // Failing at creation lets getConsentCallback cast without checks later.
        if (activity !is UnsubscribeNewsletterConsentCallback && parentFragment !is UnsubscribeNewsletterConsentCallback) {
            throw IllegalArgumentException("Parent has to implement UnsubscribeNewsletterConsentCallback")
        }
        hasSpamButton = requireArguments().getBoolean(EXTRA_MARK_AS_SPAM_VARIANT, false)
        if (hasSpamButton) {
            trackerHelper.callTracker(MailTrackerSections.MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_VIEW)
        } else {
            trackerHelper.callTracker(MailTrackerSections.MAILVIEW_UNSUBSCRIBE_DIALOG_VIEW)
        }
    }

    /**
     * The activity wins when both implement the callback. Otherwise the parent fragment is cast
     * without a check.
     */
    private fun getConsentCallback(): UnsubscribeNewsletterConsentCallback =
        (activity as? UnsubscribeNewsletterConsentCallback) ?: parentFragment as UnsubscribeNewsletterConsentCallback

    /**
     * In the spam variant the negative button is the mark-as-spam action, so it dismisses the
     * dialog and then has the callback mark the mail as spam. In the plain variant it is cancel
     * and only dismisses.
     */
    override fun onNegativeButtonClicked() {
        if (hasSpamButton) {
            dismissAllowingStateLoss()
            getConsentCallback().markAsSpamAnyway()
            trackerHelper.callTracker(MailTrackerSections.MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_SPAM)
        } else {
            dismissAllowingStateLoss()
            trackerHelper.callTracker(MailTrackerSections.MAILVIEW_UNSUBSCRIBE_DIALOG_CANCEL)
        }
    }

    /**
     * This method does not dismiss the dialog; it only calls the callback and tracks.
     */
    override fun onPositiveButtonClicked() {
        getConsentCallback().unsubscribeFromNewsletter()
        if (hasSpamButton) {
            trackerHelper.callTracker(MailTrackerSections.MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_UNSUBSCRIBE)
        } else {
            trackerHelper.callTracker(MailTrackerSections.MAILVIEW_UNSUBSCRIBE_DIALOG_UNSUBSCRIBE)
        }
    }

    companion object {
        const val TAG = "UNSUBSCRIBE_CONSENT_DIALOG"

        @JvmStatic
        fun newInstance(hasMarkAsSpamButton: Boolean = false): UnsubscribeConsentDialogFragment {
            val applicationComponent = ComponentProvider.getApplicationComponent()
            val applicationContext = applicationComponent.applicationContext
            val bundle = when {
                hasMarkAsSpamButton -> getGenericArgsBundle(
                    applicationContext.getString(R.string.mail_view_unsubscribe_dialog_mark_as_spam_title),
                    applicationContext.getString(R.string.mail_view_unsubscribe_dialog_message),
                    applicationContext.getString(R.string.mail_view_unsubscribe_dialog_unsubscribe_action),
                    applicationContext.getString(R.string.mail_view_unsubscribe_dialog_mark_as_spam_action),
                    true
                )
                else -> getGenericArgsBundle(
                    applicationContext.getString(R.string.mail_view_unsubscribe_dialog_title),
                    applicationContext.getString(R.string.mail_view_unsubscribe_dialog_message),
                    applicationContext.getString(R.string.mail_view_unsubscribe_dialog_unsubscribe_action),
                    applicationContext.getString(android.R.string.cancel),
                    true
                )
            }
            // Stored with the generic arguments so onCreate can restore the variant, including
            // after the fragment is recreated.
            bundle.putBoolean(EXTRA_MARK_AS_SPAM_VARIANT, hasMarkAsSpamButton)
            return UnsubscribeConsentDialogFragment().apply {
                arguments = bundle
            }
        }
    }
}

private const val EXTRA_MARK_AS_SPAM_VARIANT = "extra.markAsSpamVariant"
