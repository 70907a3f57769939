/*
 * Dismisses one notification when a broadcast carries its tag and ID. The sender puts an AccountId
 * and an int key into the intent. The receiver cancels the notification tagged with that account's
 * value under that key, or logs an error if either extra is missing.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import timber.log.Timber;

/**
 * A notification cancel receiver.
 */
public class NotificationCancelReceiver extends BroadcastReceiver {

    public static final String CANCEL_ACTION = "com.meltarix.portal.android.onlinestorage.CANCEL_ACTION";

    public static final String NOTIFICATION_ACCOUNT_ID = "NOTIFICATION_ACCOUNT_ID";
    public static final String NOTIFICATION_KEY = "NOTIFICATION_KEY";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Both extras are required. Checking them first avoids reading a default 0 key or a null
        // account.
        if (intent.hasExtra(NOTIFICATION_KEY) && intent.hasExtra(NOTIFICATION_ACCOUNT_ID)) {
            int notificationKey = intent.getExtras().getInt(NOTIFICATION_KEY);
            AccountId accountId = intent.getExtras().getParcelable(NOTIFICATION_ACCOUNT_ID);
            // The tag must match the one used when the notification was posted.
            // QuotaNotificationBuilder posts with accountId.getValue() as tag, so the two line up.
            NotificationManagerCompat.from(context).cancel(accountId.getValue(), notificationKey);
        } else {
            Timber.e("Called NotificationCancelReceiver without notification key extra.");
        }
    }
}
