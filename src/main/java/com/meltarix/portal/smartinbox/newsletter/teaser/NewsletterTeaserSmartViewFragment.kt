/*
 * Header for the newsletter teaser that always shows its action link, because it keeps the base
 * class's default visibility and clickability. It uses the teaser label color and teaser action
 * text. newInstance stores folder type and account id under the base class's argument keys. A tap
 * forwards the tracking category name to smartInboxHeaderCallback as a teaser click.
 */
package com.meltarix.portal.smartinbox.newsletter.teaser

import android.os.Bundle
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.smartinbox.ui.ActionableSmartInboxHeaderFragment
import de.web.mobile.android.mail.R
import javax.inject.Inject

class NewsletterTeaserSmartViewFragment :
    ActionableSmartInboxHeaderFragment("newsletter_teaser", R.layout.newsletter_smart_view_fragment,
        R.string.smartview_newsletter_teaser_action_text) {

    companion object {
        fun newInstance(folderType: Int, accountId: Long): NewsletterTeaserSmartViewFragment {
            val args = Bundle().apply {
                putInt(FOLDER_TYPE_KEY, folderType)
                putLong(ACCOUNT_ID_KEY, accountId)
            }
            return NewsletterTeaserSmartViewFragment().apply { arguments = args }
        }
    }

    @Inject
    internal lateinit var preferences: Preferences

    /**
     * Replaces the base label background color with the teaser-specific color.
     */
    override val labelBackgroundColor = R.color.smartview_teaser_label_color

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * Called by the base click listener only after the tap has been tracked.
     */
    public override fun onActionLinkClicked() {
        smartInboxHeaderCallback.onNewsletterTeaserClicked(pixelSmartCategoryName)
    }
}
