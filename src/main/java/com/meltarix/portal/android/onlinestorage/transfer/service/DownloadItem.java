/*
 * Runs one queued download: a single file is fetched into a cloud folder under the public
 * Downloads directory, and a directory is expanded into new queue entries for its children. The
 * constructor rebuilds the item's state from a DownloadQueueRow, field injection supplies the
 * queue, network and media helpers, and execute is the entry point. For files, performResourceSync
 * must run before createCGateDownloadTransfer, because it replaces downloadUrl, name and size with
 * fresh server values and writes them back through updateItemState. Cancellation reaches the work
 * through the queue observer and the canceller, which are checked during enumeration and passed to
 * the transfer.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.converter.ToResourceConverter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseMetaInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContext;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadResourceType;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.utils.FilenameConflictResolver;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class DownloadItem extends TransferItem {

    @Inject
    TransferQueueHelper transferQueueHelper;

    @Inject
    ExternalShareNetworkRequest externalShareNetworkRequest;

    @Inject
    EventBusNotifications eventBusNotifications;

    @Inject
    ResourceHelper resourceHelper;

    @Inject
    AndroidDownloadsMediaStoreUpdater androidMediaStoreUpdater;

    /**
     * Decides in execute between a container sync with child enumeration and a file download, and
     * is written back as DownloadResourceType in updateItemState.
     */
    private final boolean isDirectory;

    private final String resourceId;

    private final String parentKey;

    /**
     * Passed both to the container sync and to the file transfer, and persisted unchanged on every
     * row update.
     */
    private final String syncedContentETag;

    /**
     * Non-null only when the queue row carried both a share owner id and a share hash, and
     * isExternalResource reports exactly that.
     */
    private final ExternalShareContext externalShareContext;

    private final String sharePin;

    private final FilenameConflictResolver filenameConflictResolver = new FilenameConflictResolver();

    /**
     * Not final because performResourceSync overwrites it with the server's downloadURI before
     * each file transfer, and updateItemState persists the new value.
     */
    private String downloadUrl;

    public DownloadItem(DownloadQueueRow downloadQueueRow) {
        super(downloadQueueRow.getAccount(), downloadQueueRow.getId(), ErrorType.fromString(downloadQueueRow.getFailureType()),
                downloadQueueRow.getFailureCounter(), downloadQueueRow.getName(), downloadQueueRow.getSize(), Status.fromInteger(downloadQueueRow.getStatus()));
        // Injection runs before the field assignments, so the injected helpers are set before any
        // other method of the item can run.
        ComponentProvider.getApplicationComponent().inject(this);
        resourceId = downloadQueueRow.getResourceId();
        isDirectory = downloadQueueRow.isDirectory();
        downloadUrl = downloadQueueRow.getDownloadUrl();
        parentKey = downloadQueueRow.getParentKey();
        syncedContentETag = downloadQueueRow.getEtag();
        // Both values are required; a row with only one of them is handled as a resource of the
        // user's own account, with no share context.
        if (downloadQueueRow.getShareHash() != null && downloadQueueRow.getShareOwnerId() != null) {
            externalShareContext = new ExternalShareContext(downloadQueueRow.getShareOwnerId(), downloadQueueRow.getShareHash());
        } else {
            externalShareContext = null;
        }
        sharePin = downloadQueueRow.getSharePin();
    }

    @Override
    public String getWorkerTag() {
        return "DownloadServiceStartingWorker";
    }

    @Override
    public void execute(Context context, SmartDriveNotifications notification) throws SmartDriveException {
        // Registered before any network call, so cancelling the queue row can stop the container
        // sync, the enumeration or the transfer.
        registerCancellingObserver(context);
        if (isDirectory) {
            ResponseInfo info = getSmartDriveClient().performContainerSync(resourceId, syncedContentETag);
            // A null sync response also leads to enumerating the stored children; a response that
            // reports no children creates no new queue rows.
            if (info == null || info.hasChildren()) {
                createDownloadItemsFromDirectory(context);
            }
        } else {
            doDownloadToExternalStorage(context, notification);
        }
    }

    private void doDownloadToExternalStorage(Context context, SmartDriveNotifications notification) throws SmartDriveException {
        try {
            // Besides returning the resource, this refreshes downloadUrl, size and name, which the
            // transfer created below reads.
            Resource resource = performResourceSync();
            // The target name comes from the freshly synced resource, not from the name stored in
            // the queue row.
            File externalStorageFile = getFileWithNonConflictingName(context, resource.getName());
            createCGateDownloadTransfer().download(resourceId, getName(), syncedContentETag, getSize(), externalStorageFile,
                    getAsList(notification, eventBusNotifications), getDbRowId(), getCanceller());
            // Reached only when the download returns without throwing.
            androidMediaStoreUpdater.maybeUpdateMediaStore(context, externalStorageFile, resource.getMimeType());
        } catch (SmartDriveException e) {
            // NOT_FOUND ends the item without an exception, so a resource gone on the server, or a
            // null sync response (see performResourceSync), finishes without an error; every other
            // error type is rethrown to the caller.
            boolean showAsSuccess = e.getType() == ErrorType.NETWORK_RESPONSE_NOT_FOUND;
            if (!showAsSuccess) {
                throw e;
            }
        }
    }

    /**
     * Recurses while a file with the candidate name exists, each time passing the resolver's
     * output for the previous candidate, and returns the first candidate that did not exist when
     * checked.
     */
    private File getFileWithNonConflictingName(Context context, String fileName) {
        File externalStorageDownloadFile = getExternalTargetDownloadFile(context, fileName);
        if (externalStorageDownloadFile.exists()) {
            String fileNameReturn = filenameConflictResolver.getNonConflictingFileName(fileName);
            return getFileWithNonConflictingName(context, fileNameReturn);
        } else {
            return externalStorageDownloadFile;
        }
    }

    /**
     * Package-private and non-static, so a subclass in this package can return another transfer;
     * it reads downloadUrl at call time, after the resource sync.
     */
    CGateDownloadTransfer createCGateDownloadTransfer() {
        return new CGateDownloadTransfer(downloadUrl);
    }

    private Resource performResourceSync() throws SmartDriveException {
        ResponseInfo info;
        // External shares are queried by owner id, share hash and pin; everything else goes
        // through the account's client with the parent key.
        if (isExternalResource()) {
            info = externalShareNetworkRequest.getShareDetails(externalShareContext.getOwnerId(),
                    externalShareContext.getShareHash(),
                    resourceId, sharePin);
        } else {
            info = getSmartDriveClient().performResourceSync(parentKey, resourceId, null);
        }

        // Only a response with meta and a non-empty downloadURI is accepted; URL, size and name
        // are then replaced and the row is persisted before the resource is converted.
        if (info != null && info.meta != null && !TextUtils.isEmpty(info.meta.downloadURI)) {
            downloadUrl = info.meta.downloadURI;
            setSize(info.info.size);
            setName(info.info.name);
            updateItemState();
            return ToResourceConverter.convert(info);
        } else {
            // A null response becomes NOT_FOUND, which doDownloadToExternalStorage swallows; a
            // response without a download URI becomes GENERAL_DATA_INCONSISTENT, is reported to
            // crash tracking and is thrown.
            if (info != null) {
                SmartDriveException e = new SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, "Failed requesting downloadURI responseInfo != null:" + (info != null));
                CrashInfo.submitHandledCrash(e);
                throw e;
            } else {
                throw new SmartDriveException(ErrorType.NETWORK_RESPONSE_NOT_FOUND);
            }
        }
    }

    private File getExternalTargetDownloadFile(Context context, String fileName) {
        File targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + context.getString(R.string.cloud_sync_folder_name));
        // Taking getName of the server name drops any directory parts, so "docs/report.pdf" is
        // saved as "report.pdf" inside the target folder.
        return new File(targetDir, new File(fileName).getName());
    }

    /**
     * Reads the locally stored children of this directory through the content resolver and offers
     * each one to the download queue as its own item, remembering the returned keys.
     */
    private void createDownloadItemsFromDirectory(Context context) throws SmartDriveException {
        Uri subdirectoryContentUri = getSmartDriveClient().getContainerContentUri(resourceId);
        Set<String> createdKeys = new HashSet<>();
        Cursor subdirectoryContentCursor = null;
        try {
            subdirectoryContentCursor = context.getContentResolver().query(
                    subdirectoryContentUri,
                    null,
                    null,
                    null,
                    null
            );

            if (subdirectoryContentCursor != null && subdirectoryContentCursor.moveToFirst()) {
                while (!subdirectoryContentCursor.isAfterLast()) {
                    // Checked before each row, so a cancel stops further children from being
                    // queued.
                    if (getCanceller().isCancelled()) {
                        break;
                    }

                    Resource resourceChild = new Resource(subdirectoryContentCursor);

                    // Children of an external share inherit the share context together with the
                    // pin; children of an own-account directory get none.
                    String createdKey = transferQueueHelper.offerDownloadItem(
                            getAccountId(),
                            resourceChild,
                            isExternalResource() ? new ExternalShareContextWithPin(externalShareContext, sharePin) : null
                    );
                    createdKeys.add(createdKey);

                    subdirectoryContentCursor.moveToNext();
                }
            }
        } finally {
            // Closes the cursor on every path, including when offering a child throws; a null
            // cursor is passed too.
            Io.closeQuietly(subdirectoryContentCursor);
        }

        // Children queued before the cancel was noticed are marked cancelled, so a partly
        // enumerated directory leaves no live entries; the set keeps each key once.
        if (getCanceller().isCancelled()) {
            for (String key : createdKeys) {
                transferQueueHelper.markDownloadItemCancelled(key);
            }
        }
    }

    @Override
    public void setStatusFailed(ErrorType errorType) {
        // Status and error type are set first so the row written by updateItemState carries both.
        setStatus(Status.FAILED);
        setErrorType(errorType);
        updateItemState();
    }

    @Override
    public void updateItemState() {
        // Writes a full snapshot of the item over its row, including the current downloadUrl; a
        // null error type and missing share context are stored as nulls.
        transferQueueHelper.updateDownloadItem(getDbRowId(),
                new DownloadQueueRow(
                        getAccountId(),
                        parentKey,
                        getErrorType() != null ? getErrorType().value() : null,
                        getErrorCounter(),
                        getName(),
                        resourceId,
                        getSize(),
                        DownloadResourceType.fromProperties(isDirectory),
                        getStatus().getValue(),
                        downloadUrl,
                        syncedContentETag,
                        externalShareContext != null ? externalShareContext.getOwnerId() : null,
                        externalShareContext != null ? externalShareContext.getShareHash() : null,
                        sharePin));
    }

    @Override
    boolean isAutomaticTransfer() {
        // Download items always report themselves as started by the user rather than
        // automatically.
        return false;
    }

    private void registerCancellingObserver(Context context) {
        // Watches the download queue URI, the table this item's row lives in.
        registerCancellingObserver(context, transferQueueHelper.getDownloadQueueUri());
    }

    @Override
    boolean isExternalResource() {
        return externalShareContext != null;
    }

}
