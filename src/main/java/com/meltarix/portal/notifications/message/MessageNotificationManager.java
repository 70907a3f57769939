/*
 * Posts new-mail notifications for an account and records how far notification has progressed. The
 * public entry points check account.shouldShowNotifications() first. When it returns false, they
 * only stamp the current time as the last-notified date. Otherwise the flow runs as follows: fetch
 * mails not yet notified, post one big-text notification per mail, mark each one notified, rebuild
 * or cancel the group summary, then persist the first mail's internal date and refresh the
 * launcher badge. Notification state lives in two places, the mail provider's notified flags and
 * the account's last-notified date, which is saved through account.save(preferences, true).
 */
package com.meltarix.portal.notifications.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.orm.ExtendedMail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;

import java.util.List;

import timber.log.Timber;
import javax.inject.Inject;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class MessageNotificationManager {

    private MailProviderClient mailProviderClient;
    private Preferences preferences;
    private LauncherBadge launcherBadge;
    private BaseNotificationBuilder baseNotificationBuilder;
    private Context context;
    private MessageNotificationBuilder messageNotificationBuilder;

    @Inject
    public MessageNotificationManager(MailProviderClient mailProviderClient, Preferences preferences,
                                      LauncherBadge launcherBadge, BaseNotificationBuilder baseNotificationBuilder,
                                      Context context, MessageNotificationBuilder messageNotificationBuilder) {
        this.mailProviderClient = mailProviderClient;
        this.preferences = preferences;
        this.launcherBadge = launcherBadge;
        this.baseNotificationBuilder = baseNotificationBuilder;
        this.context = context;
        this.messageNotificationBuilder = messageNotificationBuilder;
    }

    /**
     * The && short-circuits, so the provider query runs only when mail notifications are enabled.
     * The result is true only when the query returns a non-empty list for the account's
     * last-notified date.
     */
    public boolean isNotificationUpdateNecessary(Account account) {
        return account.getNotificationSetting().isMailNotificationEnabled() &&
                !mailProviderClient.getListOfNewMailsInSyncedFolder(
                        account.getUuid(), account.getLastNotifiedInternalDate()
                ).isEmpty();
    }

    /**
     * When notifications are off, the last-notified date still moves to now. That way, later calls
     * to isNotificationUpdateNecessary query from this moment instead of from an old date.
     */
    public void showNotificationAboutNewMailsIfEnabled(Account account) {
        if (account.shouldShowNotifications()) {
            showNotificationAboutNewMails(context, account);
        } else {
            saveLastNotificationDate(account, System.currentTimeMillis());
        }
    }

    /**
     * Lets callers refresh the summary using their own manager and delete intent. When
     * notifications are off, it advances the last-notified date instead, just like
     * showNotificationAboutNewMailsIfEnabled.
     */
    public void updateGroupSummaryNotificationIfEnabled(Account account, NotificationManagerCompat notificationManager,
                                                        PendingIntent deleteIntent) {
        if (account.shouldShowNotifications()) {
            updateGroupSummaryNotification(context, account, notificationManager, deleteIntent);
        } else {
            saveLastNotificationDate(account, System.currentTimeMillis());
        }
    }

    private void updateGroupSummaryNotification(Context context, Account account,
                                                NotificationManagerCompat notificationManager,
                                                PendingIntent deleteIntent) {

        // This query uses the time the user last entered the account, not the last-notified date.
        // The summary therefore counts every new mail since that visit, including mails already
        // notified individually.
        List<ExtendedMail> lastMails = mailProviderClient.getListOfNewMailsInSyncedFolder(
                    account.getUuid(),
                    account.getLastTimeUserEnteredAccount());

        // For example, three new mails produce a summary built with a count of 3 listing those
        // mails. With one mail or none, any existing summary is cancelled and the individual
        // notification stands alone.
        if (lastMails.size() > 1) {
            Notification groupSummaryNotification;
            NotificationCompat.Builder baseGroupSummaryBuilder =
                    baseNotificationBuilder.buildBaseNotification(context, account, lastMails.size(), false);
            baseGroupSummaryBuilder.setDeleteIntent(deleteIntent);

            groupSummaryNotification = messageNotificationBuilder.createInboxNotification(context, account,
                    lastMails,
                    baseGroupSummaryBuilder);

            // Posting and cancelling both use the "local" tag plus the per-account summary id.
            // Changing either value in only one branch would leave stale summaries behind.
            notificationManager.notify(
                    "local",
                    getGroupSummaryNotificationId(account),
                    groupSummaryNotification);
        } else {
            notificationManager.cancel("local",
                    getGroupSummaryNotificationId(account));
        }
    }

    @SuppressWarnings("unchecked")
    private void showNotificationAboutNewMails(Context context, Account account) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // A single dismiss intent is shared by every individual notification and the summary
        // posted in this run.
        PendingIntent deleteIntent = createDismissIntent(context, account);

        // Only mails the provider has not yet flagged as notified come back, so a mail that
        // already produced a notification is not posted again.
        List<ExtendedMail> newMailsSinceLastCheck = mailProviderClient.getListOfNewMailsInSyncedFolderNotNotifiedYet (
                account.getUuid(),
                account.getLastTimeUserEnteredAccount());
        if (newMailsSinceLastCheck.size() > 0) {
            // Before posting new notifications, this clears the notification whose id
            // generateNotificationId derives from this account and -9580 under the "local" tag.
            notificationManager.cancel(
                    "local",
                    baseNotificationBuilder.generateNotificationId(account, -9580));
            // Each mail is marked notified right after its notification is built. If the loop
            // fails partway, the mails already posted stay flagged and are not repeated.
            for (ExtendedMail messageInfoHolder : newMailsSinceLastCheck) {
                messageNotificationBuilder.generateBigTextNotification(account, deleteIntent, messageInfoHolder);
                mailProviderClient.markMailAsNotified(messageInfoHolder.getId());
            }
            // The summary is refreshed after the individual notifications are posted, and the date
            // is saved last, only when at least one mail was new.
            updateGroupSummaryNotification(context, account, notificationManager, deleteIntent);
            saveLastNotificationDate(account, newMailsSinceLastCheck);
        }
    }

    /**
     * The date is taken from element 0 of the list, so which mail sets it depends on the order the
     * provider returns. The launcher badge updates only when the list is non-empty.
     */
    private void saveLastNotificationDate(Account account, List<ExtendedMail> messagesShownInNotificationList) {
        if (messagesShownInNotificationList.size() > 0) {
            ExtendedMail lastMessageShown = messagesShownInNotificationList.get(0);
            Timber.d("Set last notified date to: " + lastMessageShown.getInternalDate()
                    + " for account " + account.toString());
            saveLastNotificationDate(account, lastMessageShown.getInternalDate());
            launcherBadge.showShortcutBadge();
        }
    }

    /**
     * The account object is updated first and then persisted through preferences, so in-memory and
     * saved state change together.
     */
    private void saveLastNotificationDate(final Account account, final long notifiedMessageInternalDate) {
        account.setLastNotifiedInternalDate(notifiedMessageInternalDate);
        account.save(preferences, true);
    }

    private int getGroupSummaryNotificationId(Account account) {
        // For example, account number 0 gives id -1 and account number 4 gives id -5. This keeps
        // summary ids negative for non-negative account numbers.
        return -(account.getAccountNumber() + 1);
    }

    /**
     * The intent targets the handling service with the dismiss action and the account's UUID as an
     * extra.
     */
    private PendingIntent createDismissIntent(Context context, Account account) {
        Intent intent = new Intent(context, MessageNotificationIntentHandlingService.class);
        intent.setAction(MessageNotificationIntentHandlingService
                .getPendingIntentActionDismissNotification(context));
        // Setting the account's content URI as the intent data makes intents for different
        // accounts unequal under Intent.filterEquals. Without it, they would share one
        // PendingIntent despite request code 0.
        intent.setData(account.getContentUri());
        intent.putExtra("PENDING_INTENT_EXTRA_ACCOUNT_UID", account.getUuid());

        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent but replaces its extras
        // with this intent's UUID extra.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
