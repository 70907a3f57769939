/*
 * Gates PDF preview on isPdfAttachmentPreviewEnabled, a different flag from the one
 * AttachmentPreviewFeature reads; every account qualifies and the override is always false.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock

class PdfPreviewFeature(private val featuresConfigBlock: FeaturesConfigBlock) : Feature {

    override fun isEnabledByConfig() = featuresConfigBlock.isPdfAttachmentPreviewEnabled()
    override fun isAvailableForAccount(account: Account): Boolean = true
    override fun isEnabledByOverride() = false
}
