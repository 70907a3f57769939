/*
 * Maps mail ids to small request codes, and cancels a mail's notification with the same tag and
 * account-scoped id that the posting code uses.
 */
package com.meltarix.portal.notifications;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;

/**
 * Ids of the per-mail notifications: each mail gets a request code inside its account's id range
 * (see {@link BaseNotificationBuilder#generateNotificationId}), posted under one tag.
 */
public final class NotificationHelper {

    public static final String NOTIFICATION_TAG = "local";
    private static final int REQUEST_CODES_PER_ACCOUNT = 9000;

    private NotificationHelper() { }

    /**
     * 1..9000, so it never collides with the summary (negative) or the doze notice.
     */
    public static int requestCodeForMail(long mailId) {
        // Example: mail id 18005 gives 18005 % 9000 = 5, so code 6; id 9000 gives 0, so code 1.
        return (int) (Math.abs(mailId) % REQUEST_CODES_PER_ACCOUNT) + 1;
    }

    /**
     * Must use the same tag and id derivation as the code that posts, or the cancel finds nothing.
     */
    public static void cancelNotification(Context context, Account account, int requestCode) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_TAG,
                new BaseNotificationBuilder().generateNotificationId(account, requestCode));
    }
}
