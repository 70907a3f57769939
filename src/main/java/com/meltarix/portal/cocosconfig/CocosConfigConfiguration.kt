/*
 * Gives the config library the endpoint, the bundle id, the headers and the request context for
 * one config bundle. The context comes from the shared builder of MailCocosConfigProvider, to
 * which all the device, account and subscription arguments are passed unchanged. The four strings
 * are returned exactly as given. Each config bundle needs its own instance with its own endpoint
 * and bundle id.
 */
package com.meltarix.portal.cocosconfig

import android.content.pm.PackageInfo

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider

/**
 * Where and with which context the app asks the config server for one config bundle.
 */
class CocosConfigConfiguration(
    private val defaultUserAgent: String,
    private val xUiAppHeader: String,
    private val endpointUrl: String,
    private val bundleId: String,
    deviceClass: String,
    isPayCustomer: Boolean,
    hasActiveAdFreeSubscription: Boolean,
    accounts: Array<Account>,
    packageInfo: PackageInfo?,
    versionCodeProvider: VersionCodeProvider,
    accountProviderClient: AccountProviderClient,
    preferences: Preferences,
    cocosBucketProvider: CocosBucketProvider
) : MailCocosConfigProvider(
    deviceClass,
    isPayCustomer,
    hasActiveAdFreeSubscription,
    accounts,
    packageInfo,
    versionCodeProvider,
    accountProviderClient,
    preferences,
    cocosBucketProvider
), CocosConfiguration {

    /**
     * Builds a new context on every call, so the elapsed times since install and update are
     * current when the request is made. The account list is the array given at construction.
     */
    override fun getCocosContext(): CocosContext = preFilledBuilder.build()

    override fun getCocosEndpointUrl(): String = endpointUrl

    override fun getCocosBundleId(): String = bundleId

    override fun getXUiAppHeader(): String = xUiAppHeader

    override fun getDefaultUserAgent(): String = defaultUserAgent
}
