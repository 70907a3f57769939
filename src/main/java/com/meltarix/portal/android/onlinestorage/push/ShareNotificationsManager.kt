/*
 * Shows, groups and cancels Android notifications announcing files added to a writable share.
 * showNotification builds a notification on the shares channel, tags it by account and share,
 * records a tracking event and posts it under one fixed notification id, so the tag alone tells
 * notifications apart. On Android versions with notification channels, createChannel must have
 * registered the channel before posts become visible there. The tag scheme depends on whether the
 * platform can list active notifications, and both dismiss methods rely on that same scheme.
 */
package com.meltarix.portal.android.onlinestorage.push

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragmentLaunchParams
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection

import timber.log.Timber
import javax.inject.Inject

/**
 * Class used to display Share Writable notifications from push messages.
 */
class ShareNotificationsManager @Inject constructor(val context: Context, val tracker: Tracker) {

    companion object {
        /**
         * Every share notification uses this id; the tag passed alongside it is what distinguishes
         * them.
         */
        const val SHARES_PUSH_NOTIFICATION_ID = 65134

        const val SHARES_CHANNEL_ID = "OnlineStorage.SharesPush"

        /**
         * Listing active notifications needs Android M; below that, tags fall back to the account
         * id alone.
         */
        val API_ALLOWS_TRAVERSING_NOTIFICATIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun showNotification(message: WritableShareChangeInfo) {
        val notification = buildNotification(message)
        // Posting again with an existing tag and id replaces that notification instead of adding
        // another one.
        val notificationTag = getTagForNotification(message.accountId, message.resourceId)

        Timber.d("adding notification, tag: $notificationTag")
        tracker.callTracker(TrackerSection.ACTION_NOTIFICATION_SHARE_UPDATE_SHOW)
        notificationManager.notify(
            notificationTag,
            SHARES_PUSH_NOTIFICATION_ID,
            notification
        )
    }

    private fun buildNotification(message: WritableShareChangeInfo): Notification {
        // Notifications of one account share a group; for example, account a1 gives
        // a1_shares_pushes.
        val group = getNotificationGroupId(message.accountId)

        val builder = NotificationCompat.Builder(context, SHARES_CHANNEL_ID)
        builder
            .setColor(ContextCompat.getColor(context, R.color.cloud_brand_color))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentTitle(getMessageTitle(message))
            .setContentText(getMessageBody(message))
            .setSmallIcon(R.drawable.cloud_ic_notification_icon)
            .setAutoCancel(true)
            .setContentIntent(getShareIntent(message))
            .setGroup(group)

        return builder.build()
    }

    /**
     * Counts above one use the multiple-files text, with the count passed as a string (for example
     * 3 files in Photos); a count of one or zero uses the single-file text.
     */
    private fun getMessageBody(message: WritableShareChangeInfo): String {
        val messageText: String = if (message.changedFilesCount() > 1) {
            val fileCount = message.changedFilesCount().toString()
            context.resources.getString(R.string.cloud_push_shares_multiple_files_added, fileCount, message.resourceName)
        } else {
            context.resources.getString(R.string.cloud_push_shares_one_file_added, message.resourceName)
        }
        return messageText
    }

    /**
     * The plural form of the title is picked from the changed file count.
     */
    private fun getMessageTitle(message: WritableShareChangeInfo): String {
        return context.resources
            .getQuantityString(R.plurals.cloud_push_shares_new_file_title, message.changedFilesCount())
    }

    private fun getNotificationGroupId(accountId: String): String {
        return accountId + "_shares_pushes"
    }

    /**
     * Opens the host launcher activity on the online storage tab, deep-linking to the shares list
     * with the resource preselected.
     */
    private fun getShareIntent(message: WritableShareChangeInfo): PendingIntent {
        val applicationComponent = ComponentProvider.getApplicationComponent()
        val hostApi = applicationComponent.hostApi

        val intent = hostApi.launcherActivityIntent
        intent.action = "SWITCH_TO_ONLINE_STORAGE_TAB"
        intent.putExtra("ONLINE_STORAGE_TAB_DEEP_NAVIGATION_TARGET", "TARGET_SHARES_FRAGMENT")
        // The account/resource data makes each PendingIntent distinct despite the shared request
        // code, so FLAG_UPDATE_CURRENT does not overwrite another share's extras.
        intent.data = Uri.parse("${message.accountId}/${message.resourceId}")
        intent.putExtra(
            "SHARES_FRAGMENT_LAUNCH_PARAMS",
            SharesFragmentLaunchParams(
                openResourceId = message.resourceId,
                openResourceName = message.resourceName,
                accountId = message.accountId,
                fromNotification = true
            )
        )

        return PendingIntent.getActivity(context, 125, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Uses the same SHARES_CHANNEL_ID as buildNotification, and the channel name embeds the app
     * name from resources.
     */
    fun createChannel() {
        val name = context.getString(
            R.string.cloud_push_shares_channel_name,
            context.getString(R.string.cloud_drawer_app_name)
        )
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        val channel = NotificationChannel(SHARES_CHANNEL_ID, name, importance)
        channel.setShowBadge(true)
        notificationManager.createNotificationChannel(channel)
    }

    @SuppressLint("NewApi")
    fun dismissNotifications(accountId: AccountId) {
        Timber.d("canceling notifications for: ${accountId.value}")
        // On M and later, every active notification whose tag begins with the account id is
        // cancelled, which covers all of that account's shares; earlier versions have only the one
        // account-tagged notification to cancel.
        if (API_ALLOWS_TRAVERSING_NOTIFICATIONS) {
            val notifications = notificationManager.activeNotifications
            val accountNotifications = notifications
                .filter { it.tag != null && it.tag.startsWith(accountId.value) }

            for (notification in accountNotifications) {
                notificationManager.cancel(notification.tag, notification.id)
            }
        } else {
            notificationManager.cancel(accountId.value, SHARES_PUSH_NOTIFICATION_ID)
        }
    }

    @SuppressLint("NewApi")
    fun dismissNotification(accountId: AccountId, shareResourceId: String) {
        Timber.d("canceling notification for: $shareResourceId")
        notificationManager.cancel(
            getTagForNotification(accountId.value, shareResourceId),
            SHARES_PUSH_NOTIFICATION_ID
        )
    }

    /**
     * Example: account a1 and share r9 give the tag "a1 r9" on M and later, or just a1 on earlier
     * versions, where each new share notification therefore replaces the previous one for that
     * account.
     */
    private fun getTagForNotification(accountId: String, shareId: String): String {
        return if (API_ALLOWS_TRAVERSING_NOTIFICATIONS) "$accountId $shareId" else accountId
    }
}
