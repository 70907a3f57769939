package com.meltarix.portal.android.onlinestorage.notifications

import android.os.Build
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.push.ShareNotificationsManager
import javax.inject.Inject

/**
 * ModuleNotificationManager creates notification channels.
 * @param fileNotificationManager is used to create other file related notification channels.
 * @param shareNotificationsManager is used to create share channels.
 */
class ModuleNotificationManager @Inject constructor(
    private val fileNotificationManager: FileNotificationManager,
    private val shareNotificationsManager: ShareNotificationsManager
) {

    /**
     * Notification channels exist only from API 26 (O); on older devices this does nothing.
     */
    fun createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fileNotificationManager.createChannel()
            shareNotificationsManager.createChannel()
        }
    }

    /**
     * Only share notifications are dismissed per account; file notifications are left as they are.
     */
    fun dismissNotifications(accountId: AccountId) {
        shareNotificationsManager.dismissNotifications(accountId)
    }
}
