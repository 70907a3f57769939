package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Intent;
import android.os.IBinder;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableRunnable;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferSmartDriveNotifications;

import java.util.Collection;
import java.util.Iterator;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Service performing the actual downloading of files.
 */
public class BulkDownloadService extends TransferService {

    @Inject
    DownloadServiceExecutor executor;

    @Inject
    TransferQueueHelper transferQueueHelper;

    @Inject
    TransferNotificationManager notificationManager;

    /**
     * Instantiates a new BulkDownloadService and injects the Dependencies.
     */
    public BulkDownloadService() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is rejected.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    protected TransferItem collectNextItem() {
        return transferQueueHelper.peekDownloadItem();
    }

    @Override
    public void onCreate() {
        Timber.d("onCreate");
        super.onCreate();
        // Registered after super.onCreate and unregistered in onDestroy before super.onDestroy, so
        // the observer lives exactly as long as the service.
        notificationManager.registerDownloadQueueObserver();
        setNotifications(new TransferSmartDriveNotifications(notificationManager));
    }

    @Override
    String getNotificationTitle() {
        return getString(R.string.cloud_background_download_service_notification_title);
    }

    @Override
    String getNotificationText() {
        return getString(R.string.cloud_background_download_service_notification_text);
    }

    /**
     * Adds the expected download operations for the provided items to the DB for later processing.
     * Also starts the BulkDownloadService if currently stopped.
     *
     * @param executor Executor to run on.
     * @param items    Collection of node/URIs to be downloaded.
     * @param account  Associated account.
     * @param shareContextAndPin share context in case this is a download from an external share (optional)
     */
    public static void startAsyncDownloadOfExternalShare(CancellableExecutor executor, Collection<Resource> items,
                                                         AccountId account, ExternalShareContextWithPin shareContextAndPin) {
        // All downloads share the "downloads" queue name on the given executor, whether or not
        // they come from an external share.
        executor.execute("downloads", new DownloadRunnable(items, account, shareContextAndPin));
    }

    /**
     * Adds the expected download operations for the provided items to the DB for later processing.
     * Also starts the BulkDownloadService if currently stopped.
     *
     * @param executor Executor to run on.
     * @param items    Collection of node/URIs to be downloaded.
     * @param account  Associated account.
     */
    public static void startAsyncDownload(CancellableExecutor executor, Collection<Resource> items, AccountId account) {
        // A null share context marks an ordinary download rather than one from an external share.
        startAsyncDownloadOfExternalShare(executor, items, account, null);
    }

    /**
     * Notifies the notification manager that this service was paused and is in pending state.
     *
     * @param item Item that is paused.
     */
    @Override
    protected void pauseNotification(TransferItem item) {
        // 1339 must stay equal to getForegroundNotificationId so pause state is shown on the
        // download service's own notification.
        notificationManager.markNotificationAsPaused(1339, true);
    }

    /**
     * Notifies the notification manager that this service was resumed from pending state.
     *
     * @param item Item that is resumed.
     */
    @Override
    protected void resumeNotification(TransferItem item) {
        // Same id as in pauseNotification; the two must change together.
        notificationManager.markNotificationAsPaused(1339, false);
    }

    @Override
    protected void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        notificationManager.unregisterDownloadQueueObserver();
        super.onDestroy();
    }

    @Override
    int getForegroundNotificationId() {
        // Shared with pause and resume notifications; upload uses 1341 and 1337, so this id must
        // stay distinct from those.
        return 1339;
    }

    @Override
    public int requiredConnectionTypeForRescheduling() {
        // Downloads report -1 unconditionally, the same value uploads use when cellular-eligible
        // items are pending.
        return -1;
    }

    private static class DownloadRunnable extends CancellableRunnable {
        private final Collection<Resource> items;
        private final AccountId account;
        private final ExternalShareContextWithPin shareContextAndPin;

        DownloadRunnable(Collection<Resource> items, AccountId account, ExternalShareContextWithPin shareContextAndPin) {
            this.items = items;
            this.account = account;
            this.shareContextAndPin = shareContextAndPin;
        }

        @Override
        public void run() {
            // Kicks the transfer services before enqueueing so they are running early, then again
            // afterwards so items added after the first kick are picked up.
            startService();
            enqueueDownloadInDatabase();
            startService();
        }

        private void enqueueDownloadInDatabase() {
            // Stops offering further items once the runnable is cancelled; items already offered
            // stay queued in the database.
            for (Iterator<Resource> iterator = items.iterator(); iterator.hasNext() && !isCancelled(); ) {
                // Fetched from the application component on each pass because this static runnable
                // holds no injected fields.
                TransferQueueHelper transferQueueHelper = ComponentProvider.getApplicationComponent()
                        .getTransferQueueHelper();
                transferQueueHelper.offerDownloadItem(account, iterator.next(), shareContextAndPin);
            }
        }

        private void startService() {
            TransferQueueHelper transferQueueHelper = ComponentProvider.getApplicationComponent()
                    .getTransferQueueHelper();
            transferQueueHelper.kickTransferServices();
        }
    }
}
