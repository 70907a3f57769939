/*
 * Gates the newsletter smart view on a config flag and on the account's smart inbox newsletter
 * flag, with no override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

class NewsletterSmartViewFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {

    override fun isEnabledByConfig() = smartInboxConfigBlock.isNewsletterSmartViewEnabled()

    /**
     * NewsletterTeaserSmartViewFeature checks the negation of this flag, so for any account at
     * most one of the two is available.
     */
    override fun isAvailableForAccount(account: Account): Boolean = account.isSmartInboxNewsletterActive

    override fun isEnabledByOverride(): Boolean = false
}
