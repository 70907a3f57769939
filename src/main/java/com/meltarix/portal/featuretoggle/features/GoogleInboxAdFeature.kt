/*
 * Exposes the Google inbox ad flag from AdvertisementConfigBlock as a Feature; every account
 * qualifies and the override is always false, so only the config flag decides.
 */
package com.meltarix.portal.featuretoggle.features

import android.content.Context
import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.AdvertisementConfigBlock

class GoogleInboxAdFeature(private val advertisementConfigBlock: AdvertisementConfigBlock, private val context: Context) : Feature {

    override fun isEnabledByConfig() = advertisementConfigBlock.isGoogleInboxAdEnabled()
    override fun isAvailableForAccount(account: Account) = true
    override fun isEnabledByOverride() = false
}
