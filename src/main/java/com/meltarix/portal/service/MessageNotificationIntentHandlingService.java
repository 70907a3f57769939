/*
 * Handles the actions attached to new-mail notifications: opening the mail list, opening a news
 * URL, dismissing, deleting a message and marking it read. Each action is the package name
 * followed by a fixed suffix; the static getters build these strings, and creators of the pending
 * intents must use the same getters. The open actions start HostActivity in a fresh task with the
 * incoming extras. Dismiss stores the newest mail time on the account. Every other action goes to
 * the message handler, which cancels the notification and may queue a command. Dependencies are
 * injected in onCreate, before any intent is handled.
 */
package com.meltarix.portal.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.NotificationHelper;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.HostActivity;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

public class MessageNotificationIntentHandlingService extends IntentService {

    /**
     * Names of the extras the handlers read.
     */
    public static final String PENDING_INTENT_EXTRA_REQUEST_CODE = "PENDING_INTENT_REQUEST_CODE";
    public static final String PENDING_INTENT_EXTRA_ACCOUNT_UID = "PENDING_INTENT_EXTRA_ACCOUNT_UID";
    public static final String PENDING_INTENT_EXTRA_MESSAGE_ID = "PENDING_INTENT_EXTRA_MESSAGE_ID";
    public static final String PENDING_INTENT_ACTION_OPEN_NEWS_URL = "PENDING_INTENT_ACTION_OPEN_NEWS_URL";
    /**
     * Action suffixes; the full action string is the package name, a dot, then the suffix.
     */
    private static final String PENDING_INTENT_ACTION_DELETE_MAIL = "PENDING_INTENT_ACTION_DELETE_MAIL";
    private static final String PENDING_INTENT_ACTION_OPEN_MAIL_LIST = "PENDING_INTENT_ACTION_OPEN_MAIL_LIST";
    private static final String PENDING_INTENT_ACTION_DISMISS_NOTIFICATION = "PENDING_INTENT_ACTION_DISMISS_NOTIFICATION";
    private static final String PENDING_INTENT_ACTION_MARK_MAIL_READ = "PENDING_INTENT_ACTION_MARK_MAIL_READ";
    @Inject
    Preferences prefs;

    @Inject
    Tracker trackerHelper;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    LauncherBadge launcherBadge;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    @Inject
    GoogleInboxAdLoader googleInboxAdLoader;

    @Inject
    MessageNotificationManager messageNotificationManager;

    /**
     * Created in onCreate on the main thread, so toasts can be posted to it from the worker
     * thread.
     */
    private Handler toastHandler;
    public MessageNotificationIntentHandlingService() {
        super("MessageNotificationIntentHandlingService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the @Inject fields; this must happen before onHandleIntent reads them.
        ComponentProvider.getApplicationComponent().inject(this);
        toastHandler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService may pass a null intent when the service is restarted.
        if (intent == null) {
            return;
        }

        if (getPendingIntentActionOpenMailList(this).equals(intent.getAction())) {
            handleOpenMailListIntent(intent);
        } else if (getPendingIntentActionOpenNewsUrl(this).equals(intent.getAction())) {
            Intent launchHostActivityIntent = createHostActivityIntent(intent);
            launchHostActivityIntent.setAction("action_open_magazine_with_url");
            startActivity(launchHostActivityIntent);
        } else if (getPendingIntentActionDismissNotification(
                this).equals(intent.getAction())) {
            handleDismissAction(intent);
        } else {
            // Any action not matched above goes here, including delete, mark-read and an intent
            // with no action.
            handleMessageAction(intent);
        }
    }

    private Intent createHostActivityIntent(Intent intent) {
        Intent launchIntent = new Intent(this, HostActivity.class);
        // Starting an activity from a service needs NEW_TASK; CLEAR_TASK drops any existing task
        // first.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (intent.getExtras() != null) {
            // All incoming extras are passed on, including the account UUID and the message ID.
            launchIntent.putExtras(intent.getExtras());
        }
        return launchIntent;
    }

    private void handleOpenMailListIntent(Intent intent) {
        String accountUuid = intent.getStringExtra(PENDING_INTENT_EXTRA_ACCOUNT_UID);
        // Ad preloading is skipped when no account UUID is given; the activity still starts.
        if (accountUuid != null) {
            googleInboxAdLoader.preloadGoogleAds(accountUuid);
        }

        Intent launchIntent = createHostActivityIntent(intent);
        // The data URI is copied here, because createHostActivityIntent copies only extras.
        launchIntent.setData(intent.getData());
        startActivity(launchIntent);
    }

    private void handleDismissAction(Intent intent) {
        String accountUuid = intent.getStringExtra(PENDING_INTENT_EXTRA_ACCOUNT_UID);
        // With a missing UUID or an unknown account, nothing is saved or tracked.
        if (accountUuid != null) {
            Account account = prefs.getAccount(accountUuid);
            if (account != null) {
                long accountId = ConversionHelper.getInstance()
                        .getAccountId(accountUuid);
                // The stored time is the timestamp of the account's newest mail, not the current
                // time.
                account.setLastTimeUserEnteredAccount(mailProviderClient.getMostRecentMailTimeStampForAccount(accountId));
                account.save(prefs, true);

                trackerHelper.callTracker(MailTrackerSections.NOTIFICATION_DISMISSED);
            }
        }
    }

    private void handleMessageAction(Intent intent) {
        // Missing extras give -1 and null, which fail the check below; the request code defaults
        // to 0.
        long messageId = intent.getLongExtra(PENDING_INTENT_EXTRA_MESSAGE_ID, -1);
        String accountUuid = intent.getStringExtra(PENDING_INTENT_EXTRA_ACCOUNT_UID);
        int requestCode = intent.getIntExtra(PENDING_INTENT_EXTRA_REQUEST_CODE, 0);

        Account account = prefs.getAccount(accountUuid);
        // Example: an intent without a message ID reads -1, skips this block and only resets the
        // badge.
        if (messageId > 0 && account != null) {
            account.save(prefs, true);

            MailApplication mailApplication = ComponentProvider.getApplicationComponent().getMailApplication();
            messageNotificationManager.updateGroupSummaryNotificationIfEnabled(
                    account, NotificationManagerCompat.from(mailApplication), null
            );
            // The request code identifies which notification of the account is cancelled.
            NotificationHelper.cancelNotification(mailApplication, account, requestCode);

            // Any other action that reaches this point cancels the notification without queuing a
            // command.
            if (getPendingIntentActionMailDelete(this).equals(intent.getAction())) {
                executeDeleteAction(account.getId(), messageId);

            } else if (getPendingIntentActionMarkMailRead(this).equals(intent.getAction())) {
                executeMarkAsReadAction(account.getId(), messageId);
            }
        }
        // Runs for every message action, even when the account or the message ID was invalid.
        launcherBadge.resetShortcutBadgeCount();
    }

    private void executeDeleteAction(long accountId, long messageId) {
        // The delete is queued through the enqueuer and not run here.
        persistentCommandEnqueuer.deleteMessageById(accountId, messageId);
        showToast(R.string.message_deleted_toast);
        trackerHelper.callTracker(MailTrackerSections.NOTIFICATION_CLICKED_DELETE);
    }

    private void executeMarkAsReadAction(long accountId, long messageId) {
        persistentCommandEnqueuer.toggleUnread(accountId, messageId, false);
        showToast(R.string.message_marked_as_read_toast);
        trackerHelper.callTracker(MailTrackerSections.NOTIFICATION_CLICKED_MARK_AS_READ);
    }

    private void showToast(int resId) {
        // Toasts are posted to the main-thread handler because onHandleIntent runs on a worker
        // thread.
        toastHandler.post(() -> Toast.makeText(this, resId, Toast.LENGTH_LONG).show());
    }

    public static String getPendingIntentActionMailDelete(Context context) {
        // Example: for a package named p this returns "p.PENDING_INTENT_ACTION_DELETE_MAIL".
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_DELETE_MAIL;
    }

    public static String getPendingIntentActionOpenMailList(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_OPEN_MAIL_LIST;
    }

    public static String getPendingIntentActionOpenNewsUrl(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_OPEN_NEWS_URL;
    }

    public static String getPendingIntentActionMarkMailRead(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_MARK_MAIL_READ;
    }

    public static String getPendingIntentActionDismissNotification(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_DISMISS_NOTIFICATION;
    }

}
