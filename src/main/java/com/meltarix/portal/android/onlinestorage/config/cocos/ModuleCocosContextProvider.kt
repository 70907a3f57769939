/*
 * Supplies the account half of the generic context provider for OnlineStorageAccount. Each account
 * becomes a context Account with a mapped brand, its hashed id and a paymail flag of false.
 * Subclasses can add fields through enrichAccountBuilder, which this class leaves empty.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos

import android.content.pm.PackageInfo

import com.meltarix.portal.android.cocos.model.context.Account
import com.meltarix.portal.android.cocos.model.context.AccountBuilder
import com.meltarix.portal.android.cocos.model.context.types.AccountBrand
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation

open class ModuleCocosContextProvider(deviceClass: String,
                                 accounts: Array<OnlineStorageAccount>,
                                 packageInfo: PackageInfo?,
                                 packageInformation: PackageInformation) : GenericCocosContextProvider<OnlineStorageAccount>
(deviceClass, accounts, packageInfo, packageInformation) {

    override fun getCocosAccount(account: OnlineStorageAccount): Account {
        val builder = AccountBuilder()
        builder.setBrand(getAccountBrand(account))
        builder.setHashedAccountId(account.hashedAccountId)
        builder.setIsPaymail(false)

        // The hook runs after the three defaults are set and before build, so whatever a subclass
        // adds is part of the built Account.
        enrichAccountBuilder(builder, account)

        return builder.build()
    }

    /**
     * Brand ints that are not listed, such as 0 or 4, fall to UNKNOWN.
     */
    private fun getAccountBrand(currentAccount: OnlineStorageAccount): AccountBrand {
        return when (currentAccount.brand) {
            1 -> AccountBrand.WEBDE
            2 -> AccountBrand.MAILCOM
            6 -> AccountBrand.GMXCOM
            5 -> AccountBrand.GMXNET
            3 -> AccountBrand.EUE
            else -> AccountBrand.UNKNOWN
        }
    }

    protected open fun enrichAccountBuilder(accountBuilder: AccountBuilder, account: OnlineStorageAccount) {
        // To be implemented by sub classes
    }
}
