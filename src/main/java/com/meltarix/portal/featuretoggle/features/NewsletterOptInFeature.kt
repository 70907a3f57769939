/*
 * Counts as enabled by config whenever NewsletterOptInConfigBlock reports an active variant other
 * than NONE; every account qualifies and the override is always false.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.NewsletterOptInConfigBlock
import com.meltarix.portal.newsletteroptin.NewsletterOptInVariant

class NewsletterOptInFeature(private val newsletterOptInConfigBlock: NewsletterOptInConfigBlock) : Feature {

    override fun isEnabledByConfig() = newsletterOptInConfigBlock.getActiveVariant() != NewsletterOptInVariant.NONE

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
