/*
 * Gates Post Avise on a FeaturesConfigBlock flag and on whether the account is supported, with an
 * override that is always false. The per-account decision is not made here but is passed to the
 * injected PostAviseAccountBrandMatcher.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock
import com.meltarix.portal.ui.post.PostAviseAccountBrandMatcher

class PostAviseFeature(
        private val featuresConfigBlock: FeaturesConfigBlock,
        private val postAviseAccountBrandMatcher: PostAviseAccountBrandMatcher) : Feature {

    override fun isEnabledByConfig(): Boolean {
        return featuresConfigBlock.isPostAviseEnabled()
    }

    override fun isAvailableForAccount(account: Account): Boolean {
        // The result is whatever the matcher's isAccountSupported returns for this account.
        return postAviseAccountBrandMatcher.isAccountSupported(account)
    }

    override fun isEnabledByOverride(): Boolean {
        return false
    }
}
