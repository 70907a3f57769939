/*
 * Sends the pending mail of one account, named either by uid or by numeric id in the Intent
 * extras. The static sendPendingMessages helpers build an Intent aimed at this service and start
 * it in the foreground through ServiceStarter. handleIntent takes a partial wake lock, hands the
 * extras to parseCommand, which delegates to UserActionServiceHelper, and releases the lock in a
 * finally block. Exceptions are logged with Timber.wtf and do not propagate.
 */
package com.meltarix.portal.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.meltarix.portal.android.mail.mailutils.TracingPowerManager;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

/**
 * IntentService responsible for sending all the pending mails;
 */
public class SendMailIntentService extends ForegroundIntentService {

    /**
     * Used in the shown code only as the number printed in the failure log.
     */
    static final int SEND_PENDING_MESSAGES = 13;

    /**
     * These hold the same strings as the matching keys in PersistentCommandEnqueuer.
     */
    static final String ACCOUNT_UID = "ACCOUNT_UID";
    static final String ACCOUNT_ID = "ACCOUNT_ID";
    /**
     * 30 * 1000 = 30000 ms, the longest time the wake lock is held.
     */
    static final int TIMEOUT = 30 * 1000;

    private TracingPowerManager.TracingWakeLock wakeLock;

    private final UserActionServiceHelper userActionServiceHelper = new UserActionServiceHelper();

    public SendMailIntentService() {
        super(SendMailIntentService.class.getName());
    }

    /**
     * The uid takes priority. An Intent holding both extras goes to the uid branch. The -100L
     * default matters only if ACCOUNT_ID is present but its value cannot be read as a long.
     */
    protected void parseCommand(Intent intent) {
        if (intent.hasExtra(ACCOUNT_UID)) {
            final String accountUid = intent.getStringExtra(ACCOUNT_UID);
            userActionServiceHelper.sendPendingMessages(accountUid);
        } else if (intent.hasExtra(ACCOUNT_ID)) {
            final long accountId = intent.getLongExtra(ACCOUNT_ID, -100L);
            userActionServiceHelper.sendPendingMessages(accountId);
        } else {
            Timber.w("SEND_PENDING_MESSAGES Command ignored, wrong parameters");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A null Intent returns before any wake lock is taken.
        if ( intent == null ) {
            return;
        }

        // The lock is taken before parsing so the device stays awake while the messages are sent.
        setWakeLock(getApplicationContext());
        Timber.d("onHandleIntent");

        try {
            parseCommand(intent);
        } catch (Exception e) {
            handleServiceException(e);
        } finally {
            // Runs on both success and exception, so every handled Intent releases the lock it
            // took.
            releaseWakeLock();
        }
    }

    @Override
    protected String getNotificationTitle() {
        return getString(R.string.send_mail_intent_service_notification_title);
    }

    protected void handleServiceException(Exception exception) {
        // Logs the fixed code 13 rather than anything read from the Intent.
        Timber.wtf(exception, "UASP failed command : %s", SEND_PENDING_MESSAGES);
    }

    private void setWakeLock(Context context) {

        // Partial wake lock, held for at most TIMEOUT ms

        wakeLock = TracingPowerManager.getPowerManager(context).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SendMailIntentService Wakelock");
        // Because the lock is not reference counted, a single release frees it however many times
        // it was acquired.
        wakeLock.setReferenceCounted(false);
        // The timed acquire lets the lock lapse after TIMEOUT even if release is never reached.
        wakeLock.acquire(TIMEOUT);
        Timber.v("SendMailIntentService Created wakeLock");
    }

    private void releaseWakeLock() {
        // The else branch is reached only if release runs when no lock is held.
        if ( wakeLock != null ) {
            wakeLock.release();
            wakeLock = null;
            Timber.v("SendMailIntentService wakeLock released");
        } else {
            Timber.w("SendMailIntentService WakeLock doesn't exist");
        }
    }

    public static void sendPendingMessages(String accountUid) {
        // Uses the application context from the component, so no caller Context is needed.
        final Intent intent = new Intent(ComponentProvider.getApplicationComponent().getApplicationContext(), SendMailIntentService.class);
        intent.putExtra(ACCOUNT_UID, accountUid);
        ServiceStarter.startServiceAsForeground(ComponentProvider.getApplicationComponent().getApplicationContext(), intent);
    }

    public static void sendPendingMessages(long accountId) {
        final Intent intent = new Intent(ComponentProvider.getApplicationComponent().getApplicationContext(), SendMailIntentService.class);
        intent.putExtra(ACCOUNT_ID, accountId);
        ServiceStarter.startServiceAsForeground(ComponentProvider.getApplicationComponent().getApplicationContext(), intent);
    }

}
