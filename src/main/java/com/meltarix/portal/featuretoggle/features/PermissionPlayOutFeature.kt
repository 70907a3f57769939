/*
 * Gates the permission play-out on a config flag and on the account, with no override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock

class PermissionPlayOutFeature(private val permissionPlayOutConfigBlock: PermissionPlayOutConfigBlock) : Feature {

    override fun isEnabledByConfig(): Boolean {
        return permissionPlayOutConfigBlock.isPermissionPlayOutEnabled
    }

    override fun isAvailableForAccount(account: Account): Boolean {
        // Accounts whose isEue flag is set are excluded; every other account qualifies, whatever
        // the config says.
        return !account.isEue
    }

    override fun isEnabledByOverride(): Boolean {
        return false
    }
}
