/*
 * Header for the newsletter smart view that shows an unsubscribe link only when the fragment has
 * an account id, a non-blank unsubscribe URL and the NEWSLETTER_SMART_VIEW feature for that
 * account. newInstance packs folder type, account id and URL into arguments. The base onCreate
 * reads the account id, and this onCreate then injects, reads the URL and picks the tracking
 * display type. Taps reach the parent fragment's consent callback only when NEWSLETTER_CATEGORY is
 * active.
 */
package com.meltarix.portal.smartinbox.newsletter

import android.os.Bundle
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.smartinbox.ui.ActionableSmartInboxHeaderFragment
import com.meltarix.portal.ui.maildetails.SmartInboxViewTrackingCallback
import de.web.mobile.android.mail.R
import javax.inject.Inject

class NewsletterSmartViewFragment: ActionableSmartInboxHeaderFragment("newsletter", R.layout.newsletter_smart_view_fragment, R.string.mail_view_unsubscribe_dialog_title), SmartInboxViewTrackingCallback {

    companion object {

        private const val UNSUBSCRIBE_URI_KEY = "unsubsribe_uri"
        private const val ACCOUNT_ID_KEY = "accountId"
        private const val FOLDER_TYPE_KEY = "folderType"
        /**
         * Equals the base class's initial accountId, which stays in place only when the fragment
         * has no arguments.
         */
        const val INVALID_ACCOUNT_ID = -42L

        @Suppress("LongParameterList")
        fun newInstance(folderType: Int, accountId: Long, newsletterUnsubscribeUri: String?): NewsletterSmartViewFragment {
            val args = Bundle()
            args.putInt(FOLDER_TYPE_KEY, folderType)
            args.putLong(ACCOUNT_ID_KEY, accountId)
            args.putString(UNSUBSCRIBE_URI_KEY, newsletterUnsubscribeUri)
            return NewsletterSmartViewFragment().apply { arguments = args }
        }
    }

    @Inject
    internal lateinit var featureManager: FeatureManager

    private lateinit var newsletterSmartViewCallback: NewsletterSmartViewCallback

    private var unsubscribeUrl: String? = ""

    interface NewsletterSmartViewCallback {
        fun askForUnsubscribeConsent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before isActionLinkVisible below, which reads featureManager.
        ComponentProvider.getApplicationComponent().inject(this)
        // The cast throws during creation unless the parent fragment implements
        // NewsletterSmartViewCallback.
        newsletterSmartViewCallback = parentFragment as NewsletterSmartViewCallback
        // A missing key yields null, which isActionLinkVisible treats like a blank URL and so
        // hides the link.
        arguments?.also { unsubscribeUrl = it.getString(UNSUBSCRIBE_URI_KEY) }
        // Without an unsubscribe link the header is tracked as a plain category
        if(!isActionLinkVisible()){
            pixelSmartDisplayTypeName = "category"
        }
    }

    public override fun isActionLinkVisible(): Boolean {
        return accountId != INVALID_ACCOUNT_ID &&
                !unsubscribeUrl.isNullOrBlank() &&
                featureManager.isFeatureActivatedForAccount(
                        accountId,
                        FeatureEnum.NEWSLETTER_SMART_VIEW
                )
    }

    public override fun onActionLinkClicked() {
        newsletterSmartViewCallback.askForUnsubscribeConsent()
    }

    /**
     * A different flag from the visibility check, so a visible link can ignore taps; the base
     * listener checks this before tracking and forwarding.
     */
    override fun isActionLinkClickable() = featureManager.isFeatureActivatedForAccount(accountId,
            FeatureEnum.NEWSLETTER_CATEGORY)
}
