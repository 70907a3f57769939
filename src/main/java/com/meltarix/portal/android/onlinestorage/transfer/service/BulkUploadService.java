package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Pair;
import android.widget.Toast;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableRunnable;
import com.meltarix.portal.android.onlinestorage.transfer.Source;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferSmartDriveNotifications;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Service performing the actual uploading of files.
 */
public class BulkUploadService extends TransferService {

    @Inject
    UploadServiceExecutor executor;

    @Inject
    TransferQueueHelper transferQueueHelper;

    @Inject
    UsageMonitoring usageMonitoring;

    @Inject
    TransferNotificationManager notificationManager;


    /**
     * Instantiates a new BulkUploadService and injects the Dependencies.
     */
    public BulkUploadService() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    protected TransferItem collectNextItem() {
        return transferQueueHelper.peekUploadItem();
    }

    @Override
    public void onCreate() {
        Timber.d("onCreate");
        super.onCreate();
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("BulkUploadService started", "transfer"));
        notificationManager.registerUploadQueueObserver();
        setNotifications(new TransferSmartDriveNotifications(notificationManager));
    }

    @Override
    String getNotificationTitle() {
        return getString(R.string.cloud_background_upload_service_notification_title);
    }

    @Override
    String getNotificationText() {
        return getString(R.string.cloud_background_upload_service_notification_text);
    }


    /**
     * Adds the expected upload operations for the provided items to the DB for later processing. Also starts the
     * BulkUploadService if currently stopped.
     *
     * @param executor        Executor to run on.
     * @param context         Application context.
     * @param parentResourceId ResourceId of the parent RemoteResource.
     * @param sources         List of sources to be uploaded.
     * @param isAutoUpload    flag to detect whether this upload was triggered by automatic upload function.
     * @param account         Associated account.
     */
    public static void startAsyncUpload(CancellableExecutor executor, Context context, String parentResourceId,
                                        List<Source> sources, boolean isAutoUpload, AccountId account) {
        startAsyncUpload(executor, context, parentResourceId, sources, isAutoUpload, account, null);
    }

    /**
     * Adds the expected upload operations for the provided items to the DB for later processing. Also starts the
     * BulkUploadService if currently stopped.
     *
     * @param executor         Executor to run on.
     * @param context          Application context.
     * @param parentResourceId ResourceId of the parent RemoteResource.
     * @param sources          List of sources to be uploaded.
     * @param isAutoUpload     flag to detect whether this upload was triggered by automatic upload function.
     * @param account          Associated account.
     * @param shareContextAndPin (optional) Share context for external shares.
     */
    public static void startAsyncUpload(CancellableExecutor executor, Context context, String parentResourceId,
                                        List<Source> sources, boolean isAutoUpload, AccountId account,
                                        ExternalShareContextWithPin shareContextAndPin) {
        // Auto and manual uploads go to separately named queues, so cancelling one kind leaves the
        // other running.
        executor.execute(isAutoUpload ? "autouploads" : "manualuploads",
                new UploadRunnable(context, parentResourceId, sources, account, shareContextAndPin));

        // Only user-started uploads show a toast; the plural form uses the source count, e.g. 3
        // sources picks the "other" form in English.
        if (!isAutoUpload) {
            Toast.makeText(context,
                    context.getResources().getQuantityString(R.plurals.cloud_dialog_insert_toast_background_upload,
                            sources.size()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Notifies the notification manager that this service was paused and is in pending state.
     *
     * @param item TransferItem that is paused.
     */
    @Override
    protected void pauseNotification(TransferItem item) {
        // Automatic uploads share the foreground id 1341, manual ones use 1337, so pause state
        // lands on the matching notification.
        if (item.isAutomaticTransfer()) {
            notificationManager.markNotificationAsPaused(1341, true);
        } else {
            notificationManager.markNotificationAsPaused(1337, true);
        }
    }

    /**
     * Notifies the notification manager that this service was resumed from pending state.
     *
     * @param item TransferItem that is resumed.
     */
    @Override
    protected void resumeNotification(TransferItem item) {
        // Must mirror pauseNotification's id choice, or a paused notification would never be
        // cleared.
        if (item.isAutomaticTransfer()) {
            notificationManager.markNotificationAsPaused(1341, false);
        } else {
            notificationManager.markNotificationAsPaused(1337, false);
        }
    }

    @Override
    public int requiredConnectionTypeForRescheduling() {
        // -1 when some pending upload may use cellular, otherwise 1; callers read these as
        // connection-type requirements for rescheduling.
        return transferQueueHelper.hasPendingUploadItemsForCellularConnection() ? -1 : 1;
    }

    @Override
    protected void execute(Runnable runnable) {
        executor.execute(runnable);
        // Usage is tracked once per runnable handed to the executor, not per file.
        usageMonitoring.trackUsage(UsageMonitoring.Location.BACKUP);
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        notificationManager.unregisterUploadQueueObserver();
        super.onDestroy();
    }

    @Override
    int getForegroundNotificationId() {
        return 1341;
    }

    /**
     * Holds the context for the whole run to resolve display name and size per source through the
     * content resolver.
     */
    private static class UploadRunnable extends CancellableRunnable {

        private final Context context;
        private final String parentResource;
        private final List<Source> sources;
        private final AccountId accountId;
        private final ExternalShareContextWithPin shareContextAndPin;

        UploadRunnable(Context context, String parentResource, List<Source> sources, AccountId accountId,
                       ExternalShareContextWithPin shareContextAndPin) {
            this.context = context;
            this.parentResource = parentResource;
            this.sources = sources;
            this.accountId = accountId;
            this.shareContextAndPin = shareContextAndPin;
        }

        @Override
        public void run() {
            // An empty list skips the breadcrumb and enqueue but still kicks the services so any
            // earlier queued items proceed.
            if (!sources.isEmpty()) {
                enqueueUploadInDatabase();
            }
            startService();
        }

        private void enqueueUploadInDatabase() {
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("BulkUploadService.enqueueUploadInDatabase",
                    "transfer", Collections.singletonMap(
                    "numberOfElements", String.valueOf(sources.size()))));
            // Counts offered items only; cancelled iterations do not advance it.
            int i = 0;
            for (Source source : sources) {
                // The loop keeps iterating after cancellation but offers nothing more.
                if (!isCancelled()) {
                    Pair<String, Long> displayNameAndSize =
                            ResourceHelper.getDisplayNameAndSizeByUri(context.getContentResolver(), source.getUri());
                    TransferQueueHelper transferQueueHelper = ComponentProvider.getApplicationComponent()
                            .getTransferQueueHelper();
                    transferQueueHelper.offerUploadItem(accountId, parentResource, source, displayNameAndSize.first,
                            displayNameAndSize.second, shareContextAndPin);
                    // kick the services once early so transfers begin while the rest is still being enqueued
                    if (i++ == 5) {
                        startService();
                    }
                }
            }
        }

        private void startService() {
            TransferQueueHelper transferQueueHelper = ComponentProvider.getApplicationComponent()
                    .getTransferQueueHelper();
            transferQueueHelper.kickTransferServices();
        }
    }
}
