/*
 * Runs downloads of files to open as JobIntentService work. startAsyncDownload enqueues the
 * account, the resource and the parent id, then returns the cache file at once. onHandleWork, on
 * the service's worker thread, uses the fields injected in onCreate: it resolves a fresh download
 * URL, downloads into that cache file and records the returned eTag. The running transfer's
 * canceller is kept in a static field, which stopAsyncDownload reads from any thread.
 */
package com.meltarix.portal.android.onlinestorage.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.AndroidSafeJobIntentService;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.TransferCanceller;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Downloads one file the user wants to open into the module's cache, outside the download queue.
 * Its progress goes out on the event bus under {@link #OPEN_DOWNLOAD_ID}, where the progress dialog
 * listens; one such download runs at a time and {@link #stopAsyncDownload()} stops it.
 */
@SuppressLint("RestrictedApi")
public class DownloadService extends AndroidSafeJobIntentService {

    /**
     * The id the progress of a download to open is published under.
     */
    public static final String OPEN_DOWNLOAD_ID = String.valueOf(Integer.MAX_VALUE);

    /**
     * All work shares this job id, so JobIntentService queues the downloads and runs them one
     * after another.
     */
    private static final int JOB_ID = 457;
    private static final String EXTRA_ACCOUNT_ID = "DownloadService.AccountId";
    private static final String EXTRA_RESOURCE = "DownloadService.Resource";
    private static final String EXTRA_PARENT_ID = "DownloadService.ParentId";

    /**
     * Volatile because it is written on the worker thread in onHandleWork and read by
     * stopAsyncDownload on whichever thread calls it. It is null while no download is running.
     */
    private static volatile TransferCanceller currentCanceller;

    @Inject
    TransferQueueHelper transferQueueHelper;

    @Inject
    EventBusNotifications eventBusNotifications;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    FileNotificationManager fileNotificationManager;

    @Inject
    ExternalShareNetworkRequest externalShareNetworkRequest;

    @Inject
    ExternalShareContextProvider externalShareContextLookup;

    /**
     * Starts the download of the resource into the cache.
     *
     * @return the file the resource is downloaded to
     */
    public static File startAsyncDownload(Context context, AccountId accountId, Resource resource, String parentResourceId) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_RESOURCE, resource);
        intent.putExtra(EXTRA_PARENT_ID, parentResourceId);
        enqueueWork(context, DownloadService.class, JOB_ID, intent);
        // Returns before any byte is written, so the file may be missing or partial until the
        // download finishes. onHandleWork downloads into this same path.
        return FileUtils.getCacheFile(accountId, resource);
    }

    /**
     * Stops the running download; its partly written file is deleted.
     */
    public static void stopAsyncDownload() {
        // Read once into a local, so a concurrent clear in onHandleWork cannot null it between the
        // check and cancel(). With no download running this does nothing, and queued downloads
        // still run.
        TransferCanceller canceller = currentCanceller;
        if (canceller != null) {
            canceller.cancel();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fields are injected here, before any onHandleWork call uses them.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        AccountId accountId = intent.getParcelableExtra(EXTRA_ACCOUNT_ID);
        Resource resource = intent.getParcelableExtra(EXTRA_RESOURCE);
        String parentResourceId = intent.getStringExtra(EXTRA_PARENT_ID);
        // A new canceller for each download, published before the URL lookup and the transfer
        // start.
        TransferCanceller canceller = new TransferCanceller();
        currentCanceller = canceller;
        // Progress goes only to the event bus, under OPEN_DOWNLOAD_ID.
        List<SmartDriveNotifications> notifications = Collections.singletonList(eventBusNotifications);
        try {
            String downloadUrl = resolveDownloadUrl(accountId, resource, parentResourceId);
            File target = FileUtils.getCacheFile(accountId, resource);
            String eTag = new CGateDownloadTransfer(downloadUrl).download(resource.getResourceId(), resource.getName(),
                    resource.getSyncedETag(), resource.getSize(), target, notifications, OPEN_DOWNLOAD_ID, canceller);
            // A null or empty eTag leaves the synced status as it is.
            if (!TextUtils.isEmpty(eTag)) {
                ResourceHelper.updateSyncedStatusByEtag(getContentResolver(), resource.getResourceId(), eTag, accountId);
            }
        } catch (SmartDriveException e) {
            // Only SmartDriveException is caught, including the one resolveDownloadUrl throws when
            // it finds no URL. A cancel by the user is logged but not reported as a download
            // error.
            Timber.w(e, "Download of %s failed", resource.getName());
            if (e.getType() != ErrorType.TRANSFER_CANCELED_BY_USER) {
                eventBusNotifications.notifyDownloadError(OPEN_DOWNLOAD_ID, resource.getName());
            }
        } finally {
            // Cleared only while it still holds this job's canceller, so a canceller published by
            // a later download is never wiped.
            if (currentCanceller == canceller) {
                currentCanceller = null;
            }
        }
    }

    /**
     * The download URI is asked for afresh: it expires. Resources of an external share are asked
     * for through the share.
     */
    private String resolveDownloadUrl(AccountId accountId, Resource resource, String parentResourceId)
            throws SmartDriveException {
        ResponseInfo info;
        // External resources are looked up with the share's owner id, hash and pin; all others
        // through performResourceSync of the account's REST client with the parent id.
        if (externalShareContextLookup.isResourceExternal(resource)) {
            ExternalShareContextWithPin share = externalShareContextLookup.getExternalResourceShareContextAndPin(resource);
            info = externalShareNetworkRequest.getShareDetails(share.getExternalShareContext().getOwnerId(),
                    share.getExternalShareContext().getShareHash(), resource.getResourceId(), share.getPin());
        } else {
            info = onlineStorageAccountManager.getAccount(accountId).getRestFsClient()
                    .performResourceSync(parentResourceId, resource.getResourceId(), null);
        }
        // Fallback order: the fresh response's meta.downloadURI, then the resource's own download
        // URI, otherwise SmartDriveException with NETWORK_RESPONSE_NOT_FOUND. For example, a
        // response with an empty downloadURI and a resource that has one returns the resource's
        // URI.
        if (info != null && info.meta != null && !TextUtils.isEmpty(info.meta.downloadURI)) {
            return info.meta.downloadURI;
        }
        if (!TextUtils.isEmpty(resource.getDownloadUri())) {
            return resource.getDownloadUri();
        }
        throw new SmartDriveException(ErrorType.NETWORK_RESPONSE_NOT_FOUND);
    }
}
