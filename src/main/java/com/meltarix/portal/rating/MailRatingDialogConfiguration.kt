/*
 * Supplies the request settings for fetching the rating dialog's remote configuration. The class
 * extends MailCocosConfigProvider and forwards most constructor arguments to it. It answers the
 * CocosConfiguration calls with a bundle id from resources, the given endpoint, user agent and
 * X-UI app header. The request context is built from the builder prepared by the superclass, with
 * one added rating dialog entry.
 */
package com.meltarix.portal.rating

import android.content.Context
import android.content.pm.PackageInfo

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.android.rating.backend.RatingDialogPropertiesProvider
import com.meltarix.portal.android.rating.backend.RatingDialogStorage
import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.cocosconfig.MailCocosConfigProvider
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider
import com.meltarix.portal.stats.AppStats

import de.web.mobile.android.mail.R

/**
 * Only context, the two header strings, endpointUrl and appStats are kept here. The remaining
 * parameters go straight to the superclass, and hasActiveAdFreeSubscription defaults to false.
 */
class MailRatingDialogConfiguration(
    private val context: Context,
    private val defaultUserAgent: String,
    private val xUiAppHeader: String,
    private val endpointUrl: String,
    deviceClass: String,
    isPayCustomer: Boolean,
    hasActiveAdFreeSubscription: Boolean = false,
    hashedAccountIds: Array<Account>,
    packageInfo: PackageInfo?,
    versionCodeProvider: VersionCodeProvider,
    accountProviderClient: AccountProviderClient,
    preferences: Preferences,
    private val appStats: AppStats,
    cocosBucketProvider: CocosBucketProvider
) : MailCocosConfigProvider(
    deviceClass,
    isPayCustomer,
    hasActiveAdFreeSubscription,
    hashedAccountIds,
    packageInfo,
    versionCodeProvider,
    accountProviderClient,
    preferences,
    cocosBucketProvider
), CocosConfiguration {

    override fun getCocosBundleId(): String {
        // Read from resources on each call rather than cached.
        return context.getString(R.string.ratingDialogCocosBundleId)
    }

    override fun getCocosEndpointUrl(): String {
        return endpointUrl
    }

    override fun getCocosContext(): CocosContext {

        // The builder comes from the superclass, so whatever it already holds is sent along. This
        // method only adds the ratingDialog property.
        val contextBuilder = preFilledBuilder

        // Storage and provider are created fresh on each call, so the app start count is read at
        // the moment the context is built.
        val ratingDialogStorage = RatingDialogStorage(context)
        val ratingDialogPropertiesProvider = RatingDialogPropertiesProvider(ratingDialogStorage, appStats.getAppStartCount())

        // Sent under the general property key "ratingDialog".
        contextBuilder.putGeneralProperty("ratingDialog", ratingDialogPropertiesProvider.createRatingDialogProperties())

        return contextBuilder.build()
    }

    override fun getXUiAppHeader(): String {
        return xUiAppHeader
    }

    override fun getDefaultUserAgent(): String {
        return defaultUserAgent
    }
}
