/*
 * Feature toggle for Swipe2Upsell, enabled by Swipe2UpsellConfigBlock. It is available only for
 * accounts that belong to the running app's brand, and the override is fixed to false.
 */
package com.meltarix.portal.featuretoggle.features

import android.content.Context
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.brand.Brand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences

class Swipe2UpsellFeature(
    private val swipe2UpsellConfigBlock: Swipe2UpsellConfigBlock,
    private val swipe2UpsellDebugPreferences: Swipe2UpsellDebugPreferences,
    private val context: Context
) : Feature {
    override fun isEnabledByConfig(): Boolean = swipe2UpsellConfigBlock.isSwipe2UpsellEnabled()

    /**
     * Maps both the account's brand and the brand detected from this app's package name through
     * Brand.getAppBrandName and compares the results, so accounts of another app brand are
     * excluded.
     */
    override fun isAvailableForAccount(account: Account) =
        Brand.getAppBrandName(account.brand) == Brand.getAppBrandName(BrandHelper.detectBrand(context.packageName))

    override fun isEnabledByOverride(): Boolean {
        return false
    }
}
