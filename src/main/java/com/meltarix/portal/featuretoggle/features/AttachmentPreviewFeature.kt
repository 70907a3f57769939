/*
 * Gates attachment preview only on the FeaturesConfigBlock flag: every account qualifies and the
 * override is always false, so the config value alone decides.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock

class AttachmentPreviewFeature(private val configBlock: FeaturesConfigBlock) : Feature {

    override fun isEnabledByConfig() = configBlock.isAttachmentPreviewEnabled()

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
