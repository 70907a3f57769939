/*
 * Supplies the PCL library with its Cocos setup: the context with per-account properties, the
 * validation target, endpoint, bundle id, user agent, header and database name. The base class
 * receives the device class string, falling back to "unknownDevice" when resources are null. It
 * also receives an array copied from the account list at construction, so accounts added later are
 * not part of it. getCocosContext starts from the base class's pre-filled builder, and
 * enrichAccountBuilder adds quota and auto-upload properties for a given account.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl

import android.content.Context
import android.webkit.WebSettings

import com.meltarix.android.pcl.controller.CocosPCLConfiguration
import com.meltarix.android.pcl.validation.CocosPCLValidationTarget
import com.meltarix.portal.android.cocos.model.context.AccountBuilder
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.config.cocos.ModuleCocosContextProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation

import java.util.Locale

/**
 * This class is used in the application's module to setup PCL on Cocos.
 * It provides a [CocosContext] and a PCL validation target.
 */
class PclSetup(
    private val context: Context,
    packageInformation: PackageInformation,
    val accountManager: OnlineStorageAccountManager
) : ModuleCocosContextProvider(
    context.resources?.getString(R.string.cloud_device_class) ?: "unknownDevice",
    accountManager.listOfAccounts.toTypedArray(),
    packageInformation.packageInfo,
    packageInformation
), CocosPCLConfiguration {

    override fun getPCLValidationTarget(): CocosPCLValidationTarget {
        // Language is read from the default locale on each call, so a locale change applies to the
        // next validation target.
        val current = Locale.getDefault()
        val usedLanguage = current.language
        val utcTime = System.currentTimeMillis() / 1000 //PCL validation must provide time in seconds UTC.
        val debugMode = HostBuildConfig.isDebug()

        return CocosPCLValidationTarget(debugMode, usedLanguage, utcTime)
    }

    override fun getCocosContext(): CocosContext {
        val builder = getPreFilledBuilder()
        return builder.build()
    }

    override fun enrichAccountBuilder(accountBuilder: AccountBuilder, account: OnlineStorageAccount) {
        // A null quota definition is tolerated: the maximum then becomes 0 MB and the usage
        // percentage 0.
        val quotaDefinition = account.userAccountInfoManager.getQuotaDefinition(Contract.QUOTA_TYPES.CONTENT_SIZE, false)
        accountBuilder.putProperty(IS_LUCA, true)
        // Only the account whose id equals the manager's auto-backup account id gets true.
        accountBuilder.putProperty(AUTO_UPLOAD_ENABLED, account.accountId == accountManager.autobackupAccountId)
        accountBuilder.putProperty(QUOTA_MAX, getQuotaInMBs(quotaDefinition))
        accountBuilder.putProperty(QUOTA_USAGE_IN_PERCENTAGE, quotaDefinition?.percentage ?: 0)
    }

    private fun getQuotaInMBs(userQuotaDefinition: QuotaDefinition?): Long {
        // Bytes are divided by 1048576 (1024 × 1024) with integer division, so 5368709120 gives
        // 5120 and anything under one MB gives 0.
        return (userQuotaDefinition?.max ?: 0).div(1048576)
    }

    override fun getCocosEndpointUrl(): String =
        context.getString(R.string.cloud_generic_cocos_lookup_url)

    override fun getCocosBundleId(): String =
        context.getString(R.string.cloud_app_pcl_bundle_id)

    override fun getDefaultUserAgent(): String = WebSettings.getDefaultUserAgent(context)

    override fun getXUiAppHeader(): String =
        HeaderProvider(context).xuiAppHeader

    override fun getPclDatabaseName(): String {
        return PCL_DB_NAME
    }

    companion object {
        /**
         * The same name is used by the big teaser fragment and the local message manager, so all
         * of them work on one database.
         */
        const val PCL_DB_NAME = "OnlineStoragePcl.db"

        private const val QUOTA_MAX = "quotaMaxInt"
        private const val QUOTA_USAGE_IN_PERCENTAGE = "quotaUsageInPercentageInt"
        private const val AUTO_UPLOAD_ENABLED = "autoUploadEnabled"

        private const val IS_LUCA = "isLuca"
    }
}
