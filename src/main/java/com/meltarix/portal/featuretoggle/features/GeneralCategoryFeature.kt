/*
 * Gates the smart inbox general category on a config flag and on the account, with no override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

class GeneralCategoryFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {

    override fun isEnabledByConfig() = smartInboxConfigBlock.isGeneralCategoryEnabled()

    /**
     * Availability reuses the smart inbox newsletter flag, the same account flag
     * NewsletterCategoryFeature and NewsletterSmartViewFeature check.
     */
    override fun isAvailableForAccount(account: Account): Boolean = account.isSmartInboxNewsletterActive

    override fun isEnabledByOverride(): Boolean = false
}
