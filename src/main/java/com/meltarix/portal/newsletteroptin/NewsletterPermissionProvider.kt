/*
 * Picks the newsletter opt-in permission to request. The config block's active variant chooses one
 * of the two variant builders, and the brand detected from the application chooses the permission
 * type within that variant. Any variant other than A or B yields null, so callers must handle the
 * case where no permission is offered. Every returned permission starts with UNKNOWN status.
 */
package com.meltarix.portal.newsletteroptin

import com.meltarix.portal.MailApplication
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.manager.NewsletterOptInConfigBlock
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionStatus
import com.meltarix.portal.ui.smartinbox.PermissionType
import javax.inject.Inject

class NewsletterPermissionProvider @Inject constructor(
        private val newsletterOptInConfigBlock: NewsletterOptInConfigBlock,
        private val mailApplication: MailApplication) {

    fun getPermission(): PermissionData? {
        val activeVariant = newsletterOptInConfigBlock.getActiveVariant()
        val detectBrand = BrandHelper.detectBrand(mailApplication)

        return when (activeVariant) {
            NewsletterOptInVariant.VARIANT_A -> getVariantAForBrand(detectBrand)
            NewsletterOptInVariant.VARIANT_B -> getVariantBForBrand(detectBrand)
            else -> null
        }
    }

    // brand 0 is GMX, every other brand gets the WEB.DE permission
    private fun getVariantAForBrand(brandID: Int) : PermissionData {
        return if (brandID == 0) {
            PermissionData(PermissionStatus.UNKNOWN, PermissionType.NL_GMX_MOBILE_TEST_1)
        } else {
            PermissionData(PermissionStatus.UNKNOWN, PermissionType.NL_WEBDE_MOBILE_TEST_1)
        }
    }

    /**
     * Uses the same brand split as variant A, but maps to the _TEST_2 permission types instead of
     * _TEST_1.
     */
    private fun getVariantBForBrand(brandID: Int) : PermissionData {
        return if (brandID == 0) {
            PermissionData(PermissionStatus.UNKNOWN, PermissionType.NL_GMX_MOBILE_TEST_2)
        } else {
            PermissionData(PermissionStatus.UNKNOWN, PermissionType.NL_WEBDE_MOBILE_TEST_2)
        }
    }
}
