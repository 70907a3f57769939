/*
 * Gates the newsletter category on a smart inbox config flag and on the account's smart inbox
 * newsletter flag, with no override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

class NewsletterCategoryFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {

    override fun isEnabledByConfig() = smartInboxConfigBlock.isNewsletterCategoryEnabled()

    override fun isAvailableForAccount(account: Account): Boolean = account.isSmartInboxNewsletterActive

    override fun isEnabledByOverride(): Boolean = false
}
