/*
 * Extends the shared Cocos config provider, passing most constructor values straight to it, and
 * implements the PCL configuration that the PCL controller reads. Only the endpoint, the app
 * header, the user agent and the view counter are kept here; the rest shape the superclass's
 * pre-filled context. Each context request adds the current smart inbox view counts to that
 * pre-filled builder. Each validation request takes the clock and the locale at that moment.
 */
package com.meltarix.portal.pcl

import android.content.pm.PackageInfo
import com.meltarix.android.pcl.controller.CocosPCLConfiguration
import com.meltarix.android.pcl.validation.CocosPCLValidationTarget
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.cocosconfig.MailCocosConfigProvider
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider
import com.meltarix.portal.smartinbox.SmartInboxViewCounter
import java.util.Locale

/**
 * The mail app's request for its PCL messages: the shared config context plus how often the user saw
 * the smart inbox's views, and the time and language the messages are checked against.
 */
class MailPclConfiguration(
    private val defaultUserAgent: String,
    private val xUiAppHeader: String,
    private val endpointUrl: String,
    deviceClass: String,
    isPayCustomer: Boolean,
    hasActiveAdFreeSubscription: Boolean,
    accounts: Array<Account>,
    packageInfo: PackageInfo?,
    versionCodeProvider: VersionCodeProvider,
    accountProviderClient: AccountProviderClient,
    preferences: Preferences,
    private val smartInboxViewCounter: SmartInboxViewCounter,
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
), CocosPCLConfiguration {

    /**
     * The counters are read on every call, so the context reflects the counts at request time; the
     * six property names are the keys the counts are sent under.
     */
    override fun getCocosContext(): CocosContext = preFilledBuilder
        .putGeneralProperty("conversationHeaderShownCount", smartInboxViewCounter.conversationHeaderShownCount)
        .putGeneralProperty("socialMediaHeaderShownCount", smartInboxViewCounter.socialMediaHeaderShownCount)
        .putGeneralProperty("energyHeaderShownCount", smartInboxViewCounter.energyHeaderShownCount)
        .putGeneralProperty("newsletterHeaderShownCount", smartInboxViewCounter.newsletterHeaderShownCount)
        .putGeneralProperty("trackAndTraceSmartServiceShownCount", smartInboxViewCounter.trackAndTraceSmartServiceShownCount)
        .putGeneralProperty("trackAndTraceMyOrdersShownCount", smartInboxViewCounter.trackAndTraceMyOrdersShownCount)
        .build()

    /** PCL messages are checked in seconds of UTC time, in the device's language. */
    override fun getPCLValidationTarget() =
        CocosPCLValidationTarget(false, Locale.getDefault().language, System.currentTimeMillis() / 1000)

    /**
     * The names are fixed, so every configuration instance points at the same database and bundle
     * id.
     */
    override fun getPclDatabaseName(): String = PCL_DATABASE_NAME

    /**
     * The endpoint, app header and user agent are returned exactly as the constructor received
     * them.
     */
    override fun getCocosEndpointUrl(): String = endpointUrl

    override fun getCocosBundleId(): String = BUNDLE_ID

    override fun getXUiAppHeader(): String = xUiAppHeader

    override fun getDefaultUserAgent(): String = defaultUserAgent

    private companion object {
        /** The database the app's PCLProvider reads (ApplicationModule). */
        const val PCL_DATABASE_NAME = "mail_pcl.db"
        /**
         * Sent as the Cocos bundle id of these requests.
         */
        const val BUNDLE_ID = "mail.app.pcl"
    }
}
