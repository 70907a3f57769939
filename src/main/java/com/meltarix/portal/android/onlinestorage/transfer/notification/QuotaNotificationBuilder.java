/*
 * Shows a per-account warning that storage is running out, then records the display with the
 * tracker. The warning has buttons to open the account screen for an upgrade or to dismiss it.
 * Each notification is tagged with the account's value and uses the fixed ID
 * UPSELLING_NOTIFICATION_ID. So different accounts get separate notifications, and a repeat call
 * for one account replaces its earlier one. The dismiss button broadcasts to
 * NotificationCancelReceiver with the same tag and ID, and cancelNotifications clears the same
 * pair directly.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import javax.inject.Inject;

import dagger.Reusable;

@Reusable
public class QuotaNotificationBuilder {

    /**
     * This ID is always combined with the account tag. A notification with the same ID but a
     * different tag, such as the null tag TransferNotificationBuilder uses, is a separate
     * notification.
     */
    public static final int UPSELLING_NOTIFICATION_ID = 1346;

    /**
     * Both upselling intents (content and Open button) share this request code and differ by
     * action and account data, so they stay separate PendingIntents while FLAG_CANCEL_CURRENT
     * replaces older ones with the same action for the same account.
     */
    private static final int UPSELLING_PENDING_INTENT_ID = 124;
    /**
     * Request code for the dismiss broadcast; FLAG_CANCEL_CURRENT means a newer intent for the
     * same account replaces an earlier one.
     */
    private static final int CANCEL_PENDING_INTENT_ID = 125;

    protected final NotificationManagerCompat notificationManager;
    private final Context context;
    private final FileNotificationManager fileNotificationManager;
    private final Tracker tracker;

    @Inject
    public QuotaNotificationBuilder(Context context, FileNotificationManager fileNotificationManager, Tracker tracker) {
        this.context = context;
        this.fileNotificationManager = fileNotificationManager;
        this.tracker = tracker;
        this.notificationManager = NotificationManagerCompat.from(context);
    }

    /**
     * percentageFull picks the plural form of both strings. With a percent sign appended, it also
     * fills the text, so 92 becomes the argument "92%".
     */
    public void showQuotaUpsellingNotification(final AccountId accountId, int percentageFull) {
        Resources resources = this.context.getResources();

        String title = resources.getQuantityString(R.plurals.cloud_notification_storage_space_running_out_title, percentageFull);
        String text = resources.getQuantityString(R.plurals.cloud_notification_storage_space_running_out_text, percentageFull, percentageFull + "%");

        NotificationCompat.Builder notificationBuilder = fileNotificationManager.getFileNotificationBuilder();
        notificationBuilder.setSmallIcon(R.drawable.cloud_ic_notification_icon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);

        // The body and the Open button launch the same activity. Their different actions keep the
        // system from treating them as one PendingIntent.
        notificationBuilder.setContentIntent(
                createUpsellingPendingIntent(accountId, "UPGRADE_STORAGE_NOTIFICATION"));
        //Open action
        notificationBuilder.addAction(
                R.drawable.cloud_ic_notification_add_shopping_cart,
                this.context.getString(R.string.cloud_notification_storage_space_running_out_button),
                createUpsellingPendingIntent(accountId, "UPGRADE_STORAGE_BUTTON"));
        //Dismiss action
        notificationBuilder.addAction(
                R.drawable.cloud_ic_action_close_png,
                this.context.getString(R.string.cloud_notification_storage_space_running_out_button2),
                createDismissPendingIntent(accountId));
        // Auto-cancel is off, so tapping the body leaves the warning up. It goes away only through
        // the dismiss action or cancelNotifications.
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = notificationBuilder.build();

        // Using the account value as tag keeps at most one warning per account on screen.
        notificationManager.notify(accountId.getValue(), UPSELLING_NOTIFICATION_ID, notification);

        // The tracker gets a "campaign=" parameter built from a string resource, sent only after
        // the notification has been posted.
        String notificationUpsellingCampaign = "campaign=" + this.context.getString(R.string.cloud_ott_upsell_campaign_notifications);
        this.tracker.callTracker(TrackerSection.UPSELLING_NOTIFICATION, notificationUpsellingCampaign);
    }

    private PendingIntent createUpsellingPendingIntent(final AccountId accountId, final String action) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        intent.putExtra("account_id", accountId);
        intent.putExtra("upselling_key", true);
        intent.setAction(action);
        // The data URI puts the account value under the quota scheme. This makes intents for
        // different accounts distinct, so FLAG_CANCEL_CURRENT replaces only an intent for the same
        // account.
        intent.setData(Uri.fromParts("quota", accountId.getValue(), null));

        return PendingIntent.getActivity(context, UPSELLING_PENDING_INTENT_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent createDismissPendingIntent(final AccountId accountId) {
        Intent intent = new Intent(this.context, NotificationCancelReceiver.class);
        intent.setAction(NotificationCancelReceiver.CANCEL_ACTION);
        intent.setData(Uri.fromParts("quota", accountId.getValue(), null));
        intent.putExtra(NotificationCancelReceiver.NOTIFICATION_ACCOUNT_ID, accountId);
        // These two extras are exactly what NotificationCancelReceiver checks for. Without either
        // one, tapping dismiss only logs an error.
        intent.putExtra(NotificationCancelReceiver.NOTIFICATION_KEY, UPSELLING_NOTIFICATION_ID);
        return PendingIntent.getBroadcast(this.context, CANCEL_PENDING_INTENT_ID, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Uses the same tag and ID as showQuotaUpsellingNotification, so it clears only this account's
     * warning.
     */
    public void cancelNotifications(final AccountId id) {
        notificationManager.cancel(id.getValue(), UPSELLING_NOTIFICATION_ID);
    }
}
