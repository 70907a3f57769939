/*
 * Assembles the plain-text diagnostic report used as the body of a feedback mail. It covers app
 * version and subscription state, Play Services and push status, device and system details, and
 * optionally per-account and app settings. Each section is its own method returning a block that
 * opens with a blank line and a dashed heading, and getFeedbackText joins them in a fixed order.
 * createMailFeedback wraps that text with the feedback address and subject from resources. Yes/no
 * values go through boolToString so they read as localized words.
 */
package com.meltarix.portal.ui.compose

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.google.android.gms.common.GoogleApiAvailability
import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences
import com.meltarix.portal.billing.BillingProduct
import com.meltarix.portal.billing.BillingUserInventory
import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.core.restmail.RESTPushRegistrar
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.VersionCodeProvider
import com.meltarix.portal.helper.versionhistory.PrefsAppVersionHistoryFactory
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.model.MailFeedback
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences
import de.web.mobile.android.mail.R
import timber.log.Timber
import javax.inject.Inject

class FeedbackBuilder @Inject constructor(
    private val context: Context,
    private val crashManager: CrashManager,
    private val versionCodeProvider: VersionCodeProvider,
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val cocosBucketProvider: CocosBucketProvider,
    private val deleteDraftDialogPreferences: DeleteDraftDialogPreferences,
    private val confirmDeletePreferences: ConfirmDeletePreferences,
    private val billingUserInventory: BillingUserInventory,
    private val payMailManager: PayMailManager,
) {

    fun getFeedbackText(): String {
        val feedbackSettingsKey = "feedback_settings"
        val generalPreferences = context.getSharedPreferences("GeneralPreferencePreferences", Context.MODE_PRIVATE)
        // The flag defaults to true, so the account and app-settings sections are included unless
        // false has been stored under this key in this preferences file.
        val feedbackSettingsIsChecked = generalPreferences.getBoolean(feedbackSettingsKey, true)

        // With the flag off, the two conditional slots become empty strings and leave blank lines
        // rather than being removed. trimIndent then drops the blank first and last lines of the
        // template.
        return """

            ${getAppInfo()}
            ${getDeviceInfo()}
            ${if (feedbackSettingsIsChecked) getAccountSpecificInformation() else ""}
            ${if (feedbackSettingsIsChecked) getAppSetting() else ""}
            """.trimIndent()
    }

    fun createMailFeedback(): MailFeedback =
        MailFeedback().apply {
            to = context.getString(R.string.feedback_email_address)
            subject = context.getString(R.string.feedback_subject)
            body = getFeedbackText()
        }

    @SuppressLint("StringFormatInvalid")
    private fun getAppInfo(): String {
        // getErrorString turns the availability result code into readable text, so both a working
        // install and each failure reason show as words rather than a code.
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val appVersionHistory = PrefsAppVersionHistoryFactory().appVersionHistoryInfo(context)

        return """

            ----
            ${context.getString(R.string.feedback_version)}: 6.20.2 (${versionCodeProvider.provideVersionCode()}) ${
                context.getString(
                    R.string.feedback_version_extra,
                )
            }

            -- Play Services --
            PS Status: ${googleApiAvailability.getErrorString(
                googleApiAvailability.isGooglePlayServicesAvailable(
                    context,
                ),
            )}
            FCM: ${RESTPushRegistrar().getFirebaseMessagingURN()}

            -- Features --
            New draft sync: ${boolToString(featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC))}

            -- Subscription --
            IAP: ${billingUserInventory.hasProduct(BillingProduct.ADFREE)}
            SKU: ${billingUserInventory.getPurchasedSku()}
            Paymail: ${payMailManager.isPayMailCustomer}

            -- Various --
            Version History: ${appVersionHistory.versionHistory()}
            Cocos Bucket: ${cocosBucketProvider.bucket}
            """.trimIndent()
    }

    @SuppressLint("StringFormatInvalid")
    private fun getDeviceInfo(): String =
        """

            -- Device --
            ${context.getString(R.string.feedback_api)}: ${Build.VERSION.SDK_INT}
            ${context.getString(R.string.feedback_device)}: ${Build.DEVICE}${Build.MODEL} (${Build.PRODUCT})
            ${context.getString(R.string.feedback_system)}: ${System.getProperty("os.version")}(${Build.VERSION.INCREMENTAL})
            ${context.getString(R.string.feedback_locale)}: ${context.resources.configuration.locale}
            Webview: ${getWebViewVersion()}
            PowerSaveMode: ${getPowerSaveModeStatus()}
            AFA: ${getAlwaysFinishActivitiesSetting(context)}
            Device identifier: ${crashManager.getDeviceIdentifier()}
            """.trimIndent()

    /**
     * Looks up the WebView package by name with no flags. If it is not installed the lookup
     * throws, which is logged and reported as an empty string, the same as a missing versionName.
     */
    private fun getWebViewVersion(): String =
        try {
            val webViewPackage = context.packageManager.getPackageInfo("com.google.android.webview", 0)
            webViewPackage?.versionName ?: ""
        } catch (e: Exception) {
            Timber.e(e, "Cannot get version of Android System WebView")
            ""
        }

    /**
     * Any failure, including a null service that fails the cast, is logged and shown as unknown,
     * so the report is still built.
     */
    private fun getPowerSaveModeStatus(): String =
        try {
            val powerManager: PowerManager = requireNotNull(context.getSystemService(Context.POWER_SERVICE) as PowerManager)
            if (powerManager.isPowerSaveMode) "on" else "off"
        } catch (e: Exception) {
            Timber.e(e, "Cannot get if power save mode is turned on")
            "unknown"
        }

    /**
     * Reads the developer option that destroys each activity as soon as the user leaves it. -1
     * means no value is stored; otherwise 0 is off and 1 is on.
     */
    @Suppress("MagicNumber")
    private fun getAlwaysFinishActivitiesSetting(context: Context): Int =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, -1)

    /**
     * Starts with a blank line and the heading, then adds one brace-delimited block per account.
     * With no accounts the section is just the heading.
     */
    private fun getAccountSpecificInformation(): String {
        val availableAccounts = preferences.getAvailableAccounts()
        val accountFeedbackInfoBuilder = StringBuilder()
        accountFeedbackInfoBuilder.append("\n")
        accountFeedbackInfoBuilder.append("-- Accounts --")
        accountFeedbackInfoBuilder.append("\n")
        for (account in availableAccounts) {
            writeSettingsForAccount(accountFeedbackInfoBuilder, account)
        }
        return accountFeedbackInfoBuilder.toString()
    }

    /**
     * Writes the address followed by an opening brace, then the Brand, external image and sync
     * lines, then a closing brace. The Smart Inbox, Track and Trace and Newsletter lines are
     * written only when that feature is active. So when present they always read as enabled, and a
     * missing line means the feature is off.
     */
    private fun writeSettingsForAccount(text: StringBuilder, currentAccount: Account) {
        text.append(currentAccount.getEmail())
        text.append(" {\n")
        text.append("Brand: ")
        text.append(currentAccount.getEuebrand())
        text.append("\n")
        text.append(context.getString(R.string.account_settings_switch_external_media_title))
        text.append(": ")
        text.append(boolToString(currentAccount.isLoadExternalImagesEnabled()))
        text.append("\n")
        text.append(context.getString(R.string.account_settings_automatic_sync_label))
        text.append(": ")
        text.append(boolToString(currentAccount.isUsingPush()))
        text.append("\n")
        if (currentAccount.isSmartInboxEnergyActive()) {
            text.append("Smart Inbox: ")
            text.append(boolToString(currentAccount.isSmartInboxEnergyActive()))
            text.append("\n")
        }
        if (currentAccount.isTrackAndTraceActive()) {
            text.append("Track and Trace: ")
            text.append(boolToString(currentAccount.isTrackAndTraceActive()))
            text.append("\n")
        }
        if (currentAccount.isSmartInboxNewsletterActive()) {
            text.append("Newsletter: ")
            text.append(boolToString(currentAccount.isSmartInboxNewsletterActive()))
            text.append("\n")
        }
        text.append("}\n")
    }

    @SuppressLint("StringFormatInvalid")
    private fun getAppSetting(): String =
        """

            -- App Settings --
            ${context.getString(R.string.setting_screenshot_title)}: ${boolToString(MailApplication.isScreenshotsEnabled())}
            ${context.getString(R.string.settings_mail_delete_confirmation_title)}: ${boolToString(confirmDeletePreferences.showDeleteConfirmation)}
            ${context.getString(R.string.settings_draft_delete_confirmation_title)}: ${boolToString(deleteDraftDialogPreferences.showDeleteDraftDialog)}
            """.trimIndent()

    /**
     * Maps a flag to the enabled or disabled resource string, resolved through the context, so
     * report values follow its locale.
     */
    private fun boolToString(bool: Boolean): String {
        val valueId = if (bool) R.string.enabled else R.string.disabled
        return context.getString(valueId)
    }
}
