/*
 * Exposes the AppMon flag from AppMonConfigBlock as a Feature that every account can use and that
 * no override ever switches on.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.AppMonConfigBlock

class AppMonFeature(private val appMonConfigBlock: AppMonConfigBlock) : Feature {

    override fun isEnabledByConfig() = appMonConfigBlock.isAppMonEnabled
    override fun isAvailableForAccount(account: Account) = true
    override fun isEnabledByOverride() = false
}
