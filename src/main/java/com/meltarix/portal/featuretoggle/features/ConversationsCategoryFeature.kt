/*
 * Gates the smart inbox conversations category on a config flag and on a per-account flag, with no
 * override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

class ConversationsCategoryFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {

    override fun isEnabledByConfig() = smartInboxConfigBlock.isConversationsCategoryEnabled()

    /**
     * Reads the account's conversation category flag, so two accounts can differ while the config
     * flag is the same for both.
     */
    override fun isAvailableForAccount(account: Account): Boolean = account.isConversationCategoryActive

    override fun isEnabledByOverride(): Boolean = false
}
