/*
 * Feature toggle for the social media category, enabled by the isSocialCategoryEnabled config
 * flag. It is available only for accounts whose isSocialMediaCategoryActive is true, and the
 * override is always false.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

class SocialMediaCategoryFeature(
    private val smartInboxConfigBlock: SmartInboxConfigBlock
) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isSocialCategoryEnabled()

    override fun isAvailableForAccount(account: Account) = account.isSocialMediaCategoryActive

    override fun isEnabledByOverride() = false
}
