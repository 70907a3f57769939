/*
 * Runs queued storage operations one intent at a time on IntentService's worker thread and reports
 * each outcome on the default EventBus. onHandleIntent first promotes the service to the
 * foreground when ServiceStarter marked the intent as background. It then chooses by extra key: a
 * single RestFS operation or a compound operation, each sent to its own onOperation overload, or a
 * stop request. Each overload looks up the account, checks connectivity when the operation needs
 * the network, and runs the request under a partial wake lock. On success it posts an
 * OperationFinishedEvent; on failure it posts the SmartDriveException itself.
 */
package com.meltarix.portal.android.onlinestorage.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractOptimisticOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CompoundOperation;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class QueueWorkerService extends IntentService {

    /**
     * Extra that makes onHandleIntent call stopSelf instead of running an operation.
     */
    private static final String KEY_STOP = "key_stop";

    @Inject
    NetworkUtils networkUtils;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    FileNotificationManager fileNotificationManager;

    public QueueWorkerService() {
        super("QueueWorkerService");
        // Injection happens in the constructor, so the fields are set before onCreate or
        // onHandleIntent runs.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * When the account id is unknown, the method returns without posting any event. Optimistic
     * operations are sent to a separate communicator method from plain ones.
     */
    protected void onOperation(@NonNull AbstractRestFSOperation operation) {
        OnlineStorageAccount account = onlineStorageAccountManager.getAccount(operation.getAccountId());
        if (account != null) {
            SmartDriveCommunicator communicator = account.getRestFsClient().getSmartDriveCommunicator();

            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "onlinestorage:QueueWorkerServiceLock");

            // When offline, a network-error exception is posted instead of running the request.
            // The wake lock was created but never acquired, so there is nothing to release.
            if (operation.requiresNetwork() && !networkUtils.hasActiveNetworkConnection()) {
                EventBus.getDefault().post(new SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR));
            } else {
                try {
                    // The 10-minute timeout (600000 ms) bounds how long the device is held awake
                    // if the request hangs. The finally block releases the lock after both success
                    // and SmartDriveException.
                    wakeLock.acquire(TimeUnit.MINUTES.toMillis(10));

                    if (operation instanceof AbstractOptimisticOperation) {
                        communicator.performOptimisticOperationRequest((AbstractOptimisticOperation) operation);
                    } else {
                        communicator.performOperation(operation);
                    }

                    // Posted only when the request returns normally. An exception other than
                    // SmartDriveException skips both posts and propagates after the finally block
                    // runs.
                    EventBus.getDefault().post(OperationFinishedEvent.createSuccess(operation));
                } catch (SmartDriveException e) {
                    Timber.w(e, "Could not perform operation %s", operation);
                    EventBus.getDefault().post(e);
                } finally {
                    wakeLock.release();
                }
            }
        }
    }

    /**
     * Follows the same flow as the single-operation overload, but the compound operation drives
     * the communicator itself through performRequest, and there is no optimistic branch.
     */
    protected void onOperation(@NonNull CompoundOperation operation) {
        OnlineStorageAccount account = onlineStorageAccountManager.getAccount(operation.getAccountId());
        if (account != null) {
            SmartDriveCommunicator communicator = account.getRestFsClient().getSmartDriveCommunicator();

            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "onlinestorage:QueueWorkerServiceLock");

            if (operation.requiresNetwork() && !networkUtils.hasActiveNetworkConnection()) {
                EventBus.getDefault().post(new SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR));
            } else {
                try {
                    wakeLock.acquire(TimeUnit.MINUTES.toMillis(10));

                    operation.performRequest(communicator);

                    EventBus.getDefault().post(OperationFinishedEvent.createSuccess(operation));
                } catch (SmartDriveException e) {
                    Timber.w(e, "Could not perform operation %s", operation);
                    EventBus.getDefault().post(e);
                } finally {
                    wakeLock.release();
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Timber.e("handled intent is NULL");
            return;
        }

        // ServiceStarter sets this extra when it uses startForegroundService. A service started
        // that way must call startForeground with a notification (here with id 2339) soon after it
        // starts.
        if (intent.getBooleanExtra(ServiceStarter.IS_IN_BACKGROUND_EXTRA, false)) {
            String contentTitle = getString(R.string.cloud_queue_worker_service_notification_title);
            String contentText = getString(R.string.cloud_queue_worker_service_notification_text);
            Notification notification = fileNotificationManager.buildBackgroundInfoNotification(contentTitle, contentText);
            startForeground(2339, notification);
        }

        // The RestFS key is checked first, so an intent carrying both operation extras runs only
        // the single operation. These literal keys must match the ones the sender used.
        if (intent.hasExtra("com.meltarix.portal.android.onlinestorage.KEY_RESTFS_OPERATION")) {
            AbstractRestFSOperation operation = intent.getParcelableExtra("com.meltarix.portal.android.onlinestorage.KEY_RESTFS_OPERATION");
            onOperation(operation);
        } else if (intent.hasExtra("com.meltarix.portal.android.onlinestorage.KEY_COMPOUND_OPERATION")) {
            CompoundOperation operation = intent.getParcelableExtra("com.meltarix.portal.android.onlinestorage.KEY_COMPOUND_OPERATION");
            onOperation(operation);
        } else if (intent.hasExtra(KEY_STOP)) {
            stopSelf();
        }

        // Runs after every intent, including the stop and no-extra cases, and removes the
        // notification whether or not startForeground was called.
        stopForeground(true);
    }

    /**
     * Asks the system, through Context.stopService, to stop the service identified by this class.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, QueueWorkerService.class);
        intent.putExtra(QueueWorkerService.KEY_STOP, true);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.v("called onCreate");
    }

    @Override
    public void onDestroy() {
        Timber.v("called onDestroy");
        super.onDestroy();
    }
}
