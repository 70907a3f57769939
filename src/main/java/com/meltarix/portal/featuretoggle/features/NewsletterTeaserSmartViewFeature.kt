package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

/**
 * Teaser and full newsletter smart view are mutually exclusive per account because their
 * availability checks are negated.
 */
class NewsletterTeaserSmartViewFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {

    override fun isEnabledByConfig() = smartInboxConfigBlock.isNewsletterTeaserSmartViewEnabled()

    // the teaser is only available for accounts without an active smart inbox newsletter.
    override fun isAvailableForAccount(account: Account): Boolean = !account.isSmartInboxNewsletterActive

    override fun isEnabledByOverride(): Boolean = false
}
