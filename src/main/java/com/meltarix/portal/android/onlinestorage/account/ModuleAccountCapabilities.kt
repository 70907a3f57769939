/*
 * Enables upsell only for brand 5 or 1, and only when BrandHelper matches that brand with
 * appBrand.
 */
package com.meltarix.portal.android.onlinestorage.account

import com.meltarix.portal.android.lib.brand.BrandHelper

class ModuleAccountCapabilities(val brand: Int, private val appBrand: Int) {

    fun upsellEnabled(): Boolean {
        return (brand == 5 || brand == 1)
            && BrandHelper.isAppBrandMatchingBrand(brand, appBrand)
    }
}
