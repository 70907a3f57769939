/*
 * Runs transfer queues as a foreground service. onStartCommand shows the notification and starts
 * processQueue on the subclass's executor. The running flag ensures that only one loop runs at a
 * time. The loop takes items until collectNextItem returns null, checks each item's conditions,
 * and passes it to process, which stores PROCESSING and then an outcome. A condition miss or a
 * retryable failure breaks the loop and enqueues the matching worker to start the service again.
 * Whichever way the loop ends, the finally block clears the flag and stops the service.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;

import androidx.work.NetworkType;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.events.QuotaLimitReachedEvent;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.workers.DownloadServiceStartingWorker;
import com.meltarix.portal.android.onlinestorage.workers.UploadServiceStartingWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Works off one transfer queue in the foreground: takes the next waiting item, runs it and stores
 * its outcome, until the queue is empty. An item whose conditions (network, charging, roaming) do
 * not hold, or that failed for a passing reason, ends the run and a worker starts the service again
 * later; an item that failed too often, or for good, stays failed.
 */
public abstract class TransferService extends Service {

    /**
     * Tries of an item that failed for a passing reason (network, server) before it counts as failed.
     */
    static final int MAX_FAILURES = 3;

    /**
     * Wait before a retry after a passing failure; a run that stops on unmet conditions is
     * rescheduled with no delay.
     */
    private static final long RETRY_DELAY_MILLIS = 30_000L;

    @Inject
    NetworkUtils networkUtils;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    FileNotificationManager channelManager;

    @Inject
    AutoUploadManager autoUploadManager;

    @Inject
    AutoUploadUiState autoUploadUiState;

    /**
     * True while a processQueue loop is active; shared between the start command and the executor
     * thread.
     */
    private final AtomicBoolean running = new AtomicBoolean();

    private SmartDriveNotifications notifications;

    protected abstract TransferItem collectNextItem();

    abstract String getNotificationTitle();

    abstract String getNotificationText();

    protected abstract void pauseNotification(TransferItem item);

    protected abstract void resumeNotification(TransferItem item);

    /**
     * @return the connection type a restart of the service needs: -1 any, else ConnectivityManager.TYPE_WIFI.
     */
    public abstract int requiredConnectionTypeForRescheduling();

    protected abstract void execute(Runnable runnable);

    abstract int getForegroundNotificationId();

    void setNotifications(SmartDriveNotifications notifications) {
        this.notifications = notifications;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist from Android O on; the channel must exist before the
        // foreground notification that uses it is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelManager.createChannel();
        }
        // Called on every start, even when a loop already runs, so each start command is matched
        // by a foreground notification.
        startForeground(getForegroundNotificationId(),
                channelManager.buildBackgroundInfoNotification(getNotificationTitle(), getNotificationText()));
        // compareAndSet lets only the first of several start commands launch a loop; later ones
        // join the running one.
        if (running.compareAndSet(false, true)) {
            execute(this::processQueue);
        }
        // The system does not restart the service by itself; restarts come only from the enqueued
        // workers.
        return START_NOT_STICKY;
    }

    private void processQueue() {
        try {
            TransferItem item;
            while ((item = collectNextItem()) != null) {
                // An item whose conditions do not hold ends the whole run, and the items after it
                // wait for the restart as well.
                if (!conditionsHold(item)) {
                    pauseNotification(item);
                    reschedule(item, 0L);
                    break;
                }
                resumeNotification(item);
                if (!process(item)) {
                    reschedule(item, RETRY_DELAY_MILLIS);
                    break;
                }
            }
        } finally {
            // The flag is cleared first, so a start command arriving during shutdown can launch a
            // new loop.
            running.set(false);
            autoUploadUiState.update();
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Runs one item and stores its outcome.
     *
     * @return false when the item failed for a passing reason and waits for a later run.
     */
    boolean process(TransferItem item) {
        // PROCESSING is stored before the transfer starts, so the queue shows the item as active
        // while it runs.
        item.setStatus(Status.PROCESSING);
        item.updateItemState();
        try {
            item.execute(this, notifications);
            // If execute returns normally, an item cancelled without a pause is stored as
            // CANCELLED; every other item is stored as SUCCESS, and its error type is cleared.
            item.setStatus(item.getCanceller().isCancelled() && !item.getCanceller().isPaused()
                    ? Status.CANCELLED : Status.SUCCESS);
            item.setErrorType(null);
            item.updateItemState();
            return true;
        } catch (SmartDriveException e) {
            return onFailure(item, e.getType());
        } catch (RuntimeException e) {
            Timber.e(e, "Transfer of %s failed", item.getName());
            return onFailure(item, ErrorType.UNKNOWN);
        } finally {
            // Runs on every path, including failures, so the queue observer never outlives the
            // item's run.
            item.unregisterCancellingObserver(this);
        }
    }

    private boolean onFailure(TransferItem item, ErrorType type) {
        // User cancel and pause return true, so the loop goes on to the next item instead of
        // rescheduling; a paused item goes back to WAITING.
        if (type == ErrorType.TRANSFER_CANCELED_BY_USER) {
            item.setStatus(Status.CANCELLED);
            item.updateItemState();
            return true;
        }
        if (type == ErrorType.TRANSFER_PAUSED_BY_USER) {
            item.setStatus(Status.WAITING);
            item.updateItemState();
            return true;
        }
        // Only network and recoverable HTTP errors are retried, never quota or not-found. The
        // counter rises before the check: with MAX_FAILURES 3, failures one and two leave the item
        // WAITING and return false, while the third makes the counter 3, which is not below 3, so
        // the item fails.
        if (type != null && (type.isNetworkException() || type.isRecoverableHttpException())
                && !type.isQuotaExceededException() && type != ErrorType.NETWORK_RESPONSE_NOT_FOUND) {
            item.setErrorCounter(item.getErrorCounter() + 1);
            if (item.getErrorCounter() < MAX_FAILURES) {
                item.setErrorType(type);
                item.setStatus(Status.WAITING);
                item.updateItemState();
                return false;
            }
        }
        item.setStatus(Status.FAILED);
        item.setStatusFailed(type != null ? type : ErrorType.UNKNOWN);
        // Posted as sticky so a screen that subscribes later still receives the quota event.
        if (type != null && type.isQuotaExceededException()) {
            EventBus.getDefault().postSticky(new QuotaLimitReachedEvent());
        }
        return true;
    }

    boolean conditionsHold(TransferItem item) {
        // Checks run from cheapest to most specific, and the first unmet one decides.
        if (!networkUtils.hasActiveNetworkConnection()) {
            return false;
        }
        int connectionType = item.requiredConnectionType();
        if (connectionType != -1 && !networkUtils.hasActiveConnectionOfType(connectionType)) {
            return false;
        }
        if (item.isChargingRequired() && !isCharging()) {
            return false;
        }
        return item.isAllowedOnRoaming() || !isRoaming();
    }

    private boolean isCharging() {
        // With a null receiver, registerReceiver only returns the last sticky battery broadcast.
        // An EXTRA_PLUGGED of 0 means the device runs on battery, so a missing intent counts as
        // not charging.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    @SuppressWarnings("deprecation")
    private boolean isRoaming() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // No manager or no active network counts as not roaming.
        return info != null && info.isRoaming();
    }

    /**
     * Has the item's worker start this service again once the conditions hold.
     */
    private void reschedule(TransferItem item, long afterMillis) {
        NetworkType networkType;
        // A Wi-Fi requirement maps to UNMETERED; otherwise an item barred from roaming maps to
        // NOT_ROAMING, and anything else needs only a connection.
        if (requiredConnectionTypeForRescheduling() == ConnectivityManager.TYPE_WIFI) {
            networkType = NetworkType.UNMETERED;
        } else if (!item.isAllowedOnRoaming()) {
            networkType = NetworkType.NOT_ROAMING;
        } else {
            networkType = NetworkType.CONNECTED;
        }
        // The item's worker tag picks the worker; any tag other than the download worker's starts
        // the upload service.
        if (DownloadServiceStartingWorker.TAG.equals(item.getWorkerTag())) {
            new DownloadServiceStartingWorker.Enqueuer(this).enqueue(networkType, item.isChargingRequired(), afterMillis);
        } else {
            new UploadServiceStartingWorker.Enqueuer(this).enqueue(networkType, item.isChargingRequired(), afterMillis);
        }
    }
}
