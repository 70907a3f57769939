package com.meltarix.portal.evernotejob

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.android.pcl.local.LocalPCLManager
import com.meltarix.android.pcl.local.LocalPCLMessageBuilder
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.notifications.NotificationChannelManager
import com.meltarix.portal.pcl.PCLDisplayFilter
import com.meltarix.portal.pcl.PclLocation
import com.meltarix.portal.pcl.local.AccountSyncDisabledIdProvider
import com.meltarix.portal.pcl.local.GenericDisplayFilterProvider
import com.meltarix.portal.pcl.local.NotificationsDisabledIdProvider
import com.meltarix.portal.push.PlayStoreAvailabilityHelper
import de.web.mobile.android.mail.R
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * Performs checks to detect disabled synchronization or disabled notifications.
 */
class LocalPCLJob : Job() {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var notificationChannelManager: NotificationChannelManager

    @Inject
    lateinit var playStoreAvailabilityHelper: PlayStoreAvailabilityHelper

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * Both checks run on every execution and the job reports success whatever they find.
     */
    override fun onRunJob(params: Params): Result {
        val manager = LocalPCLManager(context, "mail_pcl.db")

        checkForDisabledNotifications(manager)
        checkForDisabledAccountSync(manager)

        return Result.SUCCESS
    }

    /**
     * On Android O and later each account can be handled on its own. An account whose channel is
     * disabled gets its own message, a blocked channel group produces the generic message, and an
     * enabled account has its message deleted. The generic message is deleted afterwards unless
     * some account needed it.
     */
    private fun checkForDisabledNotifications(localPclManager: LocalPCLManager) {
        val notificationManager = NotificationManagerCompat.from(context)

        // check if notifications are completely turned off
        if (!notificationManager.areNotificationsEnabled()) {
            // entering this block means notifications are disabled for the complete app
            localPclManager.saveLocalPclMessage(createNotificationDisabledPCL())
            // Returning here skips the per-account loop and all deletions, so messages saved on
            // earlier runs stay in the store.
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // from Android O on, notifications can be disabled per account channel
            val accounts = preferences.accounts
            var genericMessageNeeded = false
            for (account in accounts) {
                // entering this block means notifications are disabled for this account
                if (!notificationChannelManager.isNotificationChannelEnabled(account.notificationChannelId)) {
                    localPclManager.saveLocalPclMessage(createNotificationDisabledPCL(account))
                    // With a null uuid, createNotificationDisabledPCL keeps the generic id
                    // provider, so the message just saved is the generic one and must not be
                    // removed after the loop.
                    if (account.uuid == null) genericMessageNeeded = true
                } else if (notificationChannelManager.isNotificationChannelGroupBlocked(account.notificationChannelGroupId)) {
                    // entering this block means the account's notification channel group is blocked
                    localPclManager.saveLocalPclMessage(createNotificationDisabledPCL())
                    genericMessageNeeded = true
                } else {
                    localPclManager.deleteLocalPCLMessage(NotificationsDisabledIdProvider(account.uuid))
                }
            }
            // Example: account A has its channel disabled and account B is fine. A's message is
            // saved, B's is deleted, the flag stays false, and the generic message is deleted.
            if (!genericMessageNeeded) {
                localPclManager.deleteLocalPCLMessage(NotificationsDisabledIdProvider())
            }
        } else {
            // Below Android O only the app-wide switch exists, and it was found enabled above, so
            // the generic message is cleared.
            localPclManager.deleteLocalPCLMessage(NotificationsDisabledIdProvider())
        }
    }

    /**
     * Each account that is not using push gets a message shown in its own mail list, and the
     * number of such accounts drives one combined message for the unified account. Example: three
     * accounts, two without push, gives two per-account messages and one unified message built
     * with quantity 2.
     */
    private fun checkForDisabledAccountSync(localPclManager: LocalPCLManager) {
        var disabledSyncAccount = 0
        for (account in preferences.getAccounts()) {
            val messageIdProvider = AccountSyncDisabledIdProvider(account.uuid)
            // When Play services are unavailable, every account falls into the delete branch and
            // the count stays 0, so the unified message is removed too.
            if (!account.isUsingPush && playStoreAvailabilityHelper.isGooglePlayServiceAvailable()) {
                disabledSyncAccount++
                val displayFilterProvider = GenericDisplayFilterProvider(
                        PCLDisplayFilter(null, null, null, PclLocation.MAIL_LIST.locationName, null, account.uuid))

                val builder = LocalPCLMessageBuilder(context, messageIdProvider)
                builder.setTitle(context.getString(R.string.local_pcl_sync_disabled_title))
                builder.setMessage(context.getString(R.string.local_pcl_sync_disabled_message))
                builder.setFirstAction(openAccountSettingsAction(account.uuid))
                builder.setFirstActionString(R.string.open_settings)
                builder.setFirstActionHighlight(true)
                builder.setSecondActionString(R.string.close)
                builder.setSecondAction("close://")
                builder.setImageDrawable(R.drawable.ic_sync_disabled)
                builder.setDisplayFilterProvider(displayFilterProvider)
                builder.setImportant(true)
                builder.setCampaign("syncdisabled_single")

                localPclManager.saveLocalPclMessage(builder.build())
            } else {
                localPclManager.deleteLocalPCLMessage(messageIdProvider)
            }
        }

        // The same unified account id serves as both the message id and the display filter's
        // account, so the message appears only in the unified mail list.
        val unifiedInboxProvider = AccountSyncDisabledIdProvider("com.meltarix.portal.ui.database.MailProvider.unified_account")
        if (disabledSyncAccount > 0) {
            val displayFilterProvider = GenericDisplayFilterProvider(
                    PCLDisplayFilter(null, null, null, PclLocation.MAIL_LIST.locationName, null,
                            "com.meltarix.portal.ui.database.MailProvider.unified_account"))

            // getQuantityString picks the plural form for the count, and the result is inserted
            // into the unified message text.
            val message = context.resources
                    .getQuantityString(R.plurals.local_pcl_sync_disabled_accounts, disabledSyncAccount)
            val builder = LocalPCLMessageBuilder(context, unifiedInboxProvider)
            builder.setTitle(context.getString(R.string.local_pcl_sync_disabled_title))
            builder.setMessage(context.getString(R.string.local_pcl_sync_disabled_message_unified_account, message))
            builder.setFirstAction(openSettingsAction())
            builder.setFirstActionString(R.string.open_settings)
            builder.setFirstActionHighlight(true)
            builder.setSecondActionString(R.string.close)
            builder.setSecondAction("close://")
            builder.setImageDrawable(R.drawable.ic_sync_disabled)
            builder.setDisplayFilterProvider(displayFilterProvider)
            builder.setImportant(true)
            builder.setCampaign("syncdisabled_multi")

            localPclManager.saveLocalPclMessage(builder.build())
        } else {
            localPclManager.deleteLocalPCLMessage(unifiedInboxProvider)
        }
    }

    /**
     * Without an account, or with an account whose uuid is null, the generic id and an
     * account-less filter are kept. The text names the account's email when there is one and falls
     * back to the app name otherwise.
     */
    private fun createNotificationDisabledPCL(account: Account? = null): PCLMessage {
        var messageIdProvider = NotificationsDisabledIdProvider()
        var displayFilterProvider: GenericDisplayFilterProvider =
                GenericDisplayFilterProvider(PCLDisplayFilter(null, null, null, PclLocation.MAIL_LIST.locationName, null, null))

        var accountUUID: String? = null
        if (null != account) {
            accountUUID = account.uuid
            if (null != accountUUID) {
                displayFilterProvider = GenericDisplayFilterProvider(
                        PCLDisplayFilter(null, null, null, PclLocation.MAIL_LIST.locationName, null, accountUUID))
                messageIdProvider = NotificationsDisabledIdProvider(accountUUID)
            }
        }

        var messageText: String? = null
        if (null != account) {
            val accountMail = account.email
            if (null != accountMail) {
                messageText = context.getString(
                        R.string.local_pcl_notifications_disabled_message, accountMail)
            }
        }

        if (null == messageText) {
            messageText = context.getString(R.string.local_pcl_notifications_disabled_message,
                    context.getString(R.string.app_name))
        }

        val builder = LocalPCLMessageBuilder(context, messageIdProvider)
        builder.setTitle(R.string.local_pcl_notifications_disabled_title)
        builder.setMessage(messageText!!)
        // For the generic message account is null, so the URI carries no channel id.
        builder.setFirstAction(openNotificationChannelSettingsAction(account?.notificationChannelId))
        builder.setFirstActionString(R.string.open_settings)
        builder.setFirstActionHighlight(true)
        builder.setSecondActionString(R.string.close)
        builder.setSecondAction("close://")
        builder.setImageDrawable(R.drawable.ic_notifications_disabled)
        builder.setDisplayFilterProvider(displayFilterProvider)
        builder.setImportant(true)
        builder.setCampaign("notificationdisabled")

        return builder.build()
    }

    private fun openNotificationChannelSettingsAction(channelId: String?): String {
        val builder = Uri.Builder()
                .scheme("android-intent")
                .authority("LOCAL_PCL_OPEN_NOTIFICATION")
        if (channelId != null) {
            builder.appendQueryParameter("notification_channel_id", channelId)
        }
        return builder.build().toString()
    }

    private fun openSettingsAction(): String {
        return Uri.Builder().scheme("action").authority("OPEN_SETTINGS").build().toString()
    }

    private fun openAccountSettingsAction(uuid: String?): String {
        val builder = Uri.Builder()
                .scheme("action")
                .authority("OPEN_ACCOUNT_SETTINGS")
        if (uuid != null) {
            builder.appendQueryParameter("uuid", uuid)
        }
        return builder.build().toString()
    }

    companion object {
        const val TAG = "create_local_pcl_job"

        /**
         * Queues a new exact request about 200 ms out without checking for existing requests, so
         * every call adds a run.
         */
        @JvmStatic
        fun scheduleNow() {
            JobRequest.Builder(TAG)
                    .setExact(200)
                    .build()
                    .scheduleAsync()
        }

        @JvmStatic
        fun schedule() {
            // Queues the same request only when nothing is registered under TAG, so repeated calls
            // while one is pending add nothing.
            val jobRequests = JobManager.instance().getAllJobRequestsForTag(TAG)
            if (jobRequests.isEmpty()) {
                JobRequest.Builder(TAG)
                        .setExact(200)
                        .build()
                        .scheduleAsync()
            }
        }
    }
}
