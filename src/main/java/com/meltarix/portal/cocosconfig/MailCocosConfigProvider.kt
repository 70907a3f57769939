/*
 * Fills the request context shared by all the app's config requests. This covers the app name and
 * version, the locale, the device, the stored bucket, the subscription flags and one entry per
 * account. The package info is optional: without it, the install and update times are left out and
 * the app brand stays unknown. Every read of preFilledBuilder creates and fills a new builder, so
 * callers may add to it without affecting other requests. The account provider client and the
 * preferences are accepted but not read here.
 */
package com.meltarix.portal.cocosconfig

import android.content.pm.PackageInfo
import android.os.Build

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.cocos.model.context.AccountBuilder
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder
import com.meltarix.portal.android.cocos.model.context.types.AccountBrand
import com.meltarix.portal.android.cocos.model.context.types.AppBrand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider

import java.util.Locale

/**
 * The part of the config request's context that all the mail app's config requests share: the
 * app, the device, the installation's bucket and the accounts.
 */
open class MailCocosConfigProvider(
    private val deviceClass: String,
    private val isPayCustomer: Boolean,
    private val hasActiveAdFreeSubscription: Boolean,
    private val accounts: Array<Account>,
    private val packageInfo: PackageInfo?,
    private val versionCodeProvider: VersionCodeProvider,
    @Suppress("unused") private val accountProviderClient: AccountProviderClient,
    @Suppress("unused") private val preferences: Preferences,
    private val cocosBucketProvider: CocosBucketProvider
) {

    /**
     * A new builder with the shared part filled in; callers add their own properties.
     */
    val preFilledBuilder: CocosContextBuilder
        get() {
            // The language is the language and country joined by an underscore, for example "de"
            // and "DE" give "de_DE". An empty country gives "de_". The version name is sent only
            // if it is made of digits and dots. "7.12.1" is sent as is, while "7.12.1-beta" or a
            // missing name becomes "1.0.0". The version code is raised to at least 1 before
            // conversion to Int, so 0 is sent as 1.
            val builder = CocosContextBuilder()
                .setAppName(APP_NAME)
                .setDebug(false)
                .setDeviceType(deviceClass)
                .setLanguage(Locale.getDefault().language + "_" + Locale.getDefault().country)
                .setManufacturer(Build.MANUFACTURER)
                .setModel(Build.MODEL)
                .setOsVersion(Build.VERSION.SDK_INT)
                .setVersionName(packageInfo?.versionName?.takeIf { VERSION_NAME.matches(it) } ?: DEFAULT_VERSION_NAME)
                .setVersionCode(maxOf(1L, versionCodeProvider.provideVersionCode()).toInt())
                .setAppBrand(AppBrand.UNKNOWN)
                .putGeneralProperty("bucket", cocosBucketProvider.bucket)
                .putGeneralProperty("payCustomer", isPayCustomer)
                .putGeneralProperty("adFreeSubscription", hasActiveAdFreeSubscription)
            // Both elapsed times are the current wall clock time minus the stored time, in
            // milliseconds. The brand found from the package name replaces the UNKNOWN set above.
            packageInfo?.let {
                builder.setElapsedTimeSinceInstall(System.currentTimeMillis() - it.firstInstallTime)
                builder.setElapsedTimeSinceUpdate(System.currentTimeMillis() - it.lastUpdateTime)
                builder.setAppBrand(appBrand(BrandHelper.detectBrand(it.packageName)))
            }
            // Each account becomes one entry in the array's order. An empty array sends no
            // accounts.
            accounts.forEach { builder.addAccount(cocosAccount(it)) }
            return builder
        }

    /**
     * The hashed account id is sent, or the account's uuid when there is no hashed id.
     */
    private fun cocosAccount(account: Account) = AccountBuilder()
        .setHashedAccountId(account.hashedAccountId ?: account.uuid)
        .setBrand(
            when {
                // The checks run in this order and the first true flag decides. An account with no
                // flag set gets UNKNOWN. Every account is marked with the same pay-customer flag
                // as the installation.
                account.isWEBDE -> AccountBrand.WEBDE
                account.isGMXNet -> AccountBrand.GMXNET
                account.isGMXCom -> AccountBrand.GMXCOM
                account.isMailcom -> AccountBrand.MAILCOM
                account.isEue -> AccountBrand.EUE
                else -> AccountBrand.UNKNOWN
            }
        )
        .setIsPaymail(isPayCustomer)
        .build()

    /**
     * Turns the brand number from BrandHelper into an AppBrand. Any number outside 0 to 3 gives
     * UNKNOWN.
     */
    private fun appBrand(brand: Int) = when (brand) {
        0 -> AppBrand.GMX
        1 -> AppBrand.WEBDE
        2 -> AppBrand.MAILCOM
        3 -> AppBrand.EUE
        else -> AppBrand.UNKNOWN
    }

    companion object {
        private const val APP_NAME = "mail"
        private const val DEFAULT_VERSION_NAME = "1.0.0"
        private val VERSION_NAME = Regex("\\d+(\\.\\d+)*")
    }
}
