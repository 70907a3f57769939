/*
 * Keeps the upload and download queues as rows in two SQLite tables, each row carrying a status
 * integer: waiting, processing, paused, failed, success or cancelled. Callers offer new rows, and
 * the bulk services peek the oldest waiting row and write the whole row back by id. User actions
 * change status in bulk through SQL selections joined from small string helpers. Every insert, and
 * every update or delete that touched a row, notifies the matching content URI, which the
 * DbCursorLoaders built here watch. A media id of -1 marks a manual upload and any other value an
 * automatic one.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.loader.content.Loader;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.service.ServiceStarter;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.tables.DownloadTable;
import com.meltarix.portal.android.onlinestorage.transfer.database.tables.UploadTable;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadResourceType;
import com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The upload and download queues in the transfer database: what is offered for transfer, the state
 * of each entry, the counts that the notifications and screens show, and the start of the transfer
 * services while work is waiting. Every change notifies the queue's URI.
 */
public class TransferQueueHelper {

    private static final String UPLOAD = UploadTable.TABLENAME;
    private static final String DOWNLOAD = DownloadTable.TABLENAME;
    /**
     * AUTO and MANUAL split the upload table by media id, and every kind-filtered count, update
     * and delete relies on this split.
     */
    private static final String AUTO = UploadTable.Columns.MEDIA_ID + " != -1";
    private static final String MANUAL = UploadTable.Columns.MEDIA_ID + " = -1";
    /**
     * The id travels as the single bound argument; every other selection in this class is built as
     * plain SQL text.
     */
    private static final String ID = "_id = ?";

    private final TransferDatabaseHelper databaseHelper;
    private final Context context;
    private final AutoUploadStore autoUploadStore;
    private final CancellableExecutor executor;
    private final Uri uploadQueueUri;
    private final Uri downloadQueueUri;

    public TransferQueueHelper(TransferDatabaseHelper databaseHelper, Context context, AutoUploadStore autoUploadStore,
                               CancellableExecutor executor) {
        this.databaseHelper = databaseHelper;
        this.context = context;
        this.autoUploadStore = autoUploadStore;
        this.executor = executor;
        uploadQueueUri = Uri.parse("content://" + context.getPackageName() + ".transfer/" + UPLOAD);
        downloadQueueUri = Uri.parse("content://" + context.getPackageName() + ".transfer/" + DOWNLOAD);
    }

    public Uri getUploadQueueUri() {
        return uploadQueueUri;
    }

    public Uri getDownloadQueueUri() {
        return downloadQueueUri;
    }

    public Loader<Cursor> getUploadQueueCursorLoader() {
        // The loader is tied to the queue URI, so it reloads on every notification sent below;
        // rows come lowest _id first, the same order the peek methods use.
        return new DbCursorLoader(context, uploadQueueUri, databaseHelper.getReadableDatabase(),
                "SELECT * FROM " + UPLOAD + " ORDER BY _id", null);
    }

    public Loader<Cursor> getDownloadQueueCursorLoader() {
        return new DbCursorLoader(context, downloadQueueUri, databaseHelper.getReadableDatabase(),
                "SELECT * FROM " + DOWNLOAD + " ORDER BY _id", null);
    }

    /**
     * Starts the upload and the download service when their queue holds waiting entries.
     */
    public void kickTransferServices() {
        // Both counts run inside a task handed to the executor. Each service starts only when its
        // own queue has a waiting row, so a backlog of uploads alone never starts the download
        // service.
        executor.execute("kicktransferservices", new CancellableRunnable() {
            @Override
            public void run() {
                if (count(UPLOAD, status(Status.WAITING)) > 0) {
                    ServiceStarter.startService(context, new Intent(context, BulkUploadService.class));
                }
                if (count(DOWNLOAD, status(Status.WAITING)) > 0) {
                    ServiceStarter.startService(context, new Intent(context, BulkDownloadService.class));
                }
            }
        });
    }

    // ---- offering

    /**
     * Queues the upload of one source into the parent folder; a source with an existing resource
     * overwrites that resource.
     *
     * @return the id of the queue row
     */
    public String offerUploadItem(AccountId accountId, String parentResourceId, Source source, String name, Long size,
                                  ExternalShareContextWithPin shareContextAndPin) {
        // A null existing resource id means a new file, placed under parentResourceId with name
        // clashes renamed. Otherwise PARENT_KEY receives the existing resource id and the conflict
        // rule becomes OVERWRITE.
        boolean newFile = source.getExistingResourceId() == null;
        ContentValues values = new ContentValues();
        values.put(UploadTable.Columns.ACCOUNT, accountId.getValue());
        values.put(UploadTable.Columns.STATUS, Status.WAITING.getValue());
        values.put(UploadTable.Columns.FAILURE_COUNTER, 0);
        values.put(UploadTable.Columns.NAME, name);
        // A null size is stored as 0, so this column is never null for offered rows.
        values.put(UploadTable.Columns.SIZE, size != null ? size : 0L);
        values.put(UploadTable.Columns.DATA_URI, source.getUri().toString());
        values.put(UploadTable.Columns.PARENT_KEY, newFile ? parentResourceId : source.getExistingResourceId());
        values.put(UploadTable.Columns.CONFLICT_RESOLUTION,
                (newFile ? ConflictResolution.RENAME : ConflictResolution.OVERWRITE).getValue());
        values.put(UploadTable.Columns.RESOURCE_ID, source.getExistingResourceId());
        values.put(UploadTable.Columns.IS_NEW_FILE, newFile ? 1 : 0);
        values.put(UploadTable.Columns.MEDIA_ID, source.getMediaId());
        values.put(UploadTable.Columns.DATE_TAKEN, source.getDateTaken());
        values.put(UploadTable.Columns.FILE_TYPE, source.getFileType());
        // Share columns are written only when a share context is given; otherwise they are left
        // out of the insert.
        putShare(values, shareContextAndPin, UploadTable.Columns.SHARE_OWNER_ID, UploadTable.Columns.SHARE_HASH,
                UploadTable.Columns.SHARE_PIN);
        // insert returns -1 when it fails, and that would come back as the string "-1"; the queue
        // URI is notified either way.
        long id = databaseHelper.getWritableDatabase().insert(UPLOAD, null, values);
        notifyUploadQueue();
        return String.valueOf(id);
    }

    /**
     * Queues the download of a resource; a resource already queued for the account is queued
     * afresh.
     *
     * @return the id of the queue row
     */
    public String offerDownloadItem(AccountId accountId, Resource resource, ExternalShareContextWithPin shareContextAndPin) {
        ContentValues values = new ContentValues();
        values.put(DownloadTable.Columns.ACCOUNT, accountId.getValue());
        values.put(DownloadTable.Columns.STATUS, Status.WAITING.getValue());
        values.put(DownloadTable.Columns.FAILURE_COUNTER, 0);
        values.put(DownloadTable.Columns.NAME, resource.getName());
        values.put(DownloadTable.Columns.SIZE, resource.getSize());
        values.put(DownloadTable.Columns.RESOURCE_TYPE, DownloadResourceType.fromProperties(resource.isContainer()).getValue());
        values.put(DownloadTable.Columns.RESOURCE_KEY, resource.getResourceId());
        // A null parent id is stored as an empty string rather than NULL.
        values.put(DownloadTable.Columns.PARENT_KEY, resource.getParentResourceId() != null ? resource.getParentResourceId() : "");
        values.put(DownloadTable.Columns.DOWNLOAD_URL, resource.getDownloadUri());
        values.put(DownloadTable.Columns.ETAG, resource.getSyncedETag());
        putShare(values, shareContextAndPin, DownloadTable.Columns.SHARE_OWNER_ID, DownloadTable.Columns.SHARE_HASH,
                DownloadTable.Columns.SHARE_PIN);
        // CONFLICT_REPLACE deletes any row that clashes on a uniqueness constraint before
        // inserting. The resource therefore comes back as waiting with a zero failure counter,
        // under a new row id.
        long id = databaseHelper.getWritableDatabase().insertWithOnConflict(DOWNLOAD, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        notifyDownloadQueue();
        return String.valueOf(id);
    }

    private static void putShare(ContentValues values, ExternalShareContextWithPin share, String ownerColumn,
                                 String hashColumn, String pinColumn) {
        // A present share fills all three columns, even when its pin is null.
        if (share != null) {
            values.put(ownerColumn, share.getExternalShareContext().getOwnerId());
            values.put(hashColumn, share.getExternalShareContext().getShareHash());
            values.put(pinColumn, share.getPin());
        }
    }

    // ---- the services' side

    /**
     * @return the oldest waiting upload; automatic uploads wait while auto upload is paused.
     */
    public UploadItem peekUploadItem() {
        String selection = status(Status.WAITING);
        // While the pause time lies ahead, only manual rows qualify. For example, pausedUntil 5000
        // at now 4000 adds the MANUAL filter, while at now 6000 automatic rows are eligible again.
        if (autoUploadStore.getPausedUntil() > System.currentTimeMillis()) {
            selection += " AND " + MANUAL;
        }
        UploadQueueRow row = null;
        // Ordering by _id with limit 1 gives the lowest matching id. The row is read but not
        // claimed, so a second peek returns the same row until its status changes, for example
        // through updateUploadItem.
        try (Cursor cursor = databaseHelper.getReadableDatabase().query(UPLOAD, null, selection, null, null, null,
                "_id", "1")) {
            if (cursor.moveToFirst()) {
                row = new UploadQueueRow(cursor);
            }
        }
        // null means no eligible waiting row exists.
        return row != null ? new UploadItem(row) : null;
    }

    /**
     * @return the oldest waiting download
     */
    public DownloadItem peekDownloadItem() {
        DownloadQueueRow row = null;
        try (Cursor cursor = databaseHelper.getReadableDatabase().query(DOWNLOAD, null, status(Status.WAITING), null,
                null, null, "_id", "1")) {
            if (cursor.moveToFirst()) {
                row = new DownloadQueueRow(cursor);
            }
        }
        return row != null ? new DownloadItem(row) : null;
    }

    /**
     * Rewrites every column under the given id, so the row object must carry current values for
     * all fields. A row removed meanwhile is not recreated, and then no notification is sent.
     */
    public void updateUploadItem(String id, UploadQueueRow row) {
        ContentValues values = new ContentValues();
        values.put(UploadTable.Columns.ACCOUNT, row.getAccount().getValue());
        values.put(UploadTable.Columns.STATUS, row.getStatus());
        values.put(UploadTable.Columns.FAILURE_TYPE, row.getFailureType());
        values.put(UploadTable.Columns.FAILURE_COUNTER, row.getFailureCounter());
        values.put(UploadTable.Columns.NAME, row.getName());
        values.put(UploadTable.Columns.SIZE, row.getSize());
        values.put(UploadTable.Columns.DATA_URI, row.getDataUri());
        values.put(UploadTable.Columns.PARENT_KEY, row.getParentResourceId());
        values.put(UploadTable.Columns.CONFLICT_RESOLUTION, row.getConflictResolution());
        values.put(UploadTable.Columns.CACHE_DATA_URI, row.getCacheResourceUri());
        values.put(UploadTable.Columns.RESOURCE_ID, row.getResourceId());
        values.put(UploadTable.Columns.UPLOAD_URL, row.getUploadUrl());
        values.put(UploadTable.Columns.CHECKSUM, row.getChecksum());
        values.put(UploadTable.Columns.IS_NEW_FILE, row.isNewFile() ? 1 : 0);
        values.put(UploadTable.Columns.MEDIA_ID, row.getMediaId());
        values.put(UploadTable.Columns.DATE_TAKEN, row.getDateTaken());
        values.put(UploadTable.Columns.FILE_TYPE, row.getFiletype());
        values.put(UploadTable.Columns.SHARE_OWNER_ID, row.getShareOwnerId());
        values.put(UploadTable.Columns.SHARE_HASH, row.getShareHash());
        values.put(UploadTable.Columns.SHARE_PIN, row.getSharePin());
        update(UPLOAD, values, ID, id);
    }

    /**
     * As with uploads, all columns are written back by id. A row deleted, or replaced by
     * offerDownloadItem under a new id, is not matched.
     */
    public void updateDownloadItem(String id, DownloadQueueRow row) {
        ContentValues values = new ContentValues();
        values.put(DownloadTable.Columns.ACCOUNT, row.getAccount().getValue());
        values.put(DownloadTable.Columns.STATUS, row.getStatus());
        values.put(DownloadTable.Columns.FAILURE_TYPE, row.getFailureType());
        values.put(DownloadTable.Columns.FAILURE_COUNTER, row.getFailureCounter());
        values.put(DownloadTable.Columns.NAME, row.getName());
        values.put(DownloadTable.Columns.SIZE, row.getSize());
        values.put(DownloadTable.Columns.RESOURCE_TYPE, row.getResourceType());
        values.put(DownloadTable.Columns.RESOURCE_KEY, row.getResourceId());
        values.put(DownloadTable.Columns.PARENT_KEY, row.getParentKey());
        values.put(DownloadTable.Columns.DOWNLOAD_URL, row.getDownloadUrl());
        values.put(DownloadTable.Columns.ETAG, row.getEtag());
        values.put(DownloadTable.Columns.SHARE_OWNER_ID, row.getShareOwnerId());
        values.put(DownloadTable.Columns.SHARE_HASH, row.getShareHash());
        values.put(DownloadTable.Columns.SHARE_PIN, row.getSharePin());
        update(DOWNLOAD, values, ID, id);
    }

    /**
     * @return the stored status of the entry of the given queue, null when it is gone.
     */
    public Status getStoredStatus(Uri queueUri, String id) {
        // Any URI other than the upload URI selects the download table.
        String table = queueUri.equals(uploadQueueUri) ? UPLOAD : DOWNLOAD;
        try (Cursor cursor = databaseHelper.getReadableDatabase().query(table, new String[]{"status"}, ID,
                new String[]{id}, null, null, null)) {
            // null only when no row has that id, for example after a delete or after
            // offerDownloadItem replaced the row.
            return cursor.moveToFirst() ? Status.fromInteger(cursor.getInt(0)) : null;
        }
    }

    /**
     * Entries left in processing by a stopped process, and paused automatic uploads, wait again.
     */
    public void clearProgressInQueue() {
        // One values object serves all three updates and sets only status, so failure type and
        // counter survive. Paused manual uploads stay paused, because only automatic ones are
        // matched.
        ContentValues values = statusValues(Status.WAITING);
        update(UPLOAD, values, status(Status.PROCESSING));
        update(UPLOAD, values, status(Status.PAUSED) + " AND " + AUTO);
        update(DOWNLOAD, values, status(Status.PROCESSING));
    }

    // ---- user actions

    public void restartUploadItem(String id) {
        // retryValues resets the status to waiting and clears the failure type and counter
        // whatever the current status, so even a successful or cancelled row is queued again.
        update(UPLOAD, retryValues(), ID, id);
    }

    public void restartDownloadItem(String id) {
        update(DOWNLOAD, retryValues(), ID, id);
    }

    /**
     * Finished and cancelled entries leave both queues; failed ones are tried again.
     */
    public void clearErrorsAndFinishedInQueue() {
        // done is used alone as the whole selection, so its OR needs no parentheses. Combined with
        // AND it would need them, as in removeFinishedUploadItems(AccountId).
        String done = status(Status.SUCCESS) + " OR " + status(Status.CANCELLED);
        delete(UPLOAD, done);
        delete(DOWNLOAD, done);
        update(UPLOAD, retryValues(), status(Status.FAILED));
        update(DOWNLOAD, retryValues(), status(Status.FAILED));
    }

    public void markUploadItemCancelled(String id) {
        update(UPLOAD, statusValues(Status.CANCELLED), ID, id);
    }

    public void markDownloadItemCancelled(String id) {
        update(DOWNLOAD, statusValues(Status.CANCELLED), ID, id);
    }

    public void markAllUploadItemsCancelled() {
        // Cancels waiting, processing and paused rows of every account; failed, successful and
        // already cancelled rows are untouched.
        update(UPLOAD, statusValues(Status.CANCELLED), unfinished());
    }

    public void markAllUploadItemsCancelled(AccountId accountId) {
        // unfinished() is OR-joined, so it is wrapped. Without the parentheses, AND would bind
        // only to the paused term, and waiting and processing rows of every account would be
        // cancelled.
        update(UPLOAD, statusValues(Status.CANCELLED), "(" + unfinished() + ") AND " + account(accountId));
    }

    public void markAllDownloadItemsCancelled() {
        update(DOWNLOAD, statusValues(Status.CANCELLED), unfinished());
    }

    public void markAllDownloadItemsCancelled(AccountId accountId) {
        update(DOWNLOAD, statusValues(Status.CANCELLED), "(" + unfinished() + ") AND " + account(accountId));
    }

    public void markAutoUploadItemsCancelled() {
        update(UPLOAD, statusValues(Status.CANCELLED), "(" + unfinished() + ") AND " + AUTO);
    }

    /**
     * Running automatic uploads are paused; they wait again for the next start of the service.
     */
    public void pauseCurrentlyProcessedAutoUploadItems() {
        // Only processing automatic rows change; waiting automatic rows are held back solely by
        // the pause check in peekUploadItem.
        update(UPLOAD, statusValues(Status.PAUSED), status(Status.PROCESSING) + " AND " + AUTO);
    }

    public void markAllPendingAutoUploadItemsAsFailed(AccountId accountId, ErrorType errorType) {
        ContentValues values = statusValues(Status.FAILED);
        // The failure type is stored as errorType.value(), the form hasQuotaExceededFailedItem
        // compares against; failureCounter is left as it was.
        values.put(UploadTable.Columns.FAILURE_TYPE, errorType.value());
        update(UPLOAD, values, status(Status.WAITING) + " AND " + AUTO + " AND " + account(accountId));
    }

    public void markAllFailedAutoUploadItemsPending() {
        // retryValues clears the failure type set by markAllPendingAutoUploadItemsAsFailed and
        // zeroes the counter.
        update(UPLOAD, retryValues(), status(Status.FAILED) + " AND " + AUTO);
    }

    public void removeFinishedUploadItems(boolean autoUpload) {
        // Only successful rows of the chosen kind are deleted; cancelled rows stay, unlike the
        // account variant below.
        delete(UPLOAD, status(Status.SUCCESS) + " AND " + kind(autoUpload));
    }

    public void removeFinishedUploadItems(AccountId accountId) {
        delete(UPLOAD, "(" + status(Status.SUCCESS) + " OR " + status(Status.CANCELLED) + ") AND " + account(accountId));
    }

    public void removeFinishedDownloadItems() {
        // Removes successful downloads of all accounts; cancelled ones remain.
        delete(DOWNLOAD, status(Status.SUCCESS));
    }

    public void removeFinishedDownloadItems(AccountId accountId) {
        delete(DOWNLOAD, "(" + status(Status.SUCCESS) + " OR " + status(Status.CANCELLED) + ") AND " + account(accountId));
    }

    // ---- counts

    public int getNumberOfUploadItems(boolean autoUpload) {
        // In SQLite, NOT binds tighter than AND, so this counts every non-cancelled row of the
        // kind: waiting, processing, paused, failed and successful.
        return count(UPLOAD, "NOT " + status(Status.CANCELLED) + " AND " + kind(autoUpload));
    }

    public int getNumberOfFinishedUploadItems(boolean autoUpload) {
        // Finished means SUCCESS only; failed rows are counted separately.
        return count(UPLOAD, status(Status.SUCCESS) + " AND " + kind(autoUpload));
    }

    public int getNumberOfNonFinishedUploadItems(boolean autoUpload) {
        return count(UPLOAD, "(" + unfinished() + ") AND " + kind(autoUpload));
    }

    public int getNumberOfPermanentlyFailedUploadItems(boolean autoUpload) {
        return count(UPLOAD, status(Status.FAILED) + " AND " + kind(autoUpload));
    }

    /**
     * @return the entries that failed and wait for another try.
     */
    public int getNumberOfTemporarilyFailedUploadItems(boolean autoUpload) {
        // A waiting or paused row counts only while it still carries a failure type. Rows reset
        // through retryValues have that type cleared, so they drop out of this count.
        return count(UPLOAD, "(" + status(Status.WAITING) + " OR " + status(Status.PAUSED) + ") AND "
                + UploadTable.Columns.FAILURE_TYPE + " IS NOT NULL AND " + kind(autoUpload));
    }

    public int getNumberOfProcessingAutoUploadItems() {
        return count(UPLOAD, status(Status.PROCESSING) + " AND " + AUTO);
    }

    public int getNumberOfDownloadItems() {
        return count(DOWNLOAD, "NOT " + status(Status.CANCELLED));
    }

    public int getNumberOfFinishedDownloadItems() {
        return count(DOWNLOAD, status(Status.SUCCESS));
    }

    public int getNumberOfPermanentlyFailedDownloadItems() {
        return count(DOWNLOAD, status(Status.FAILED));
    }

    public boolean hasQuotaExceededFailedItem() {
        // Each quota-exceeded type is quoted through sqlEscapeString. For example, types with
        // values a and b give IN ('a','b').
        List<String> quotaTypes = new ArrayList<>();
        for (ErrorType type : ErrorType.values()) {
            if (type.isQuotaExceededException()) {
                quotaTypes.add(DatabaseUtils.sqlEscapeString(type.value()));
            }
        }
        return count(UPLOAD, status(Status.FAILED) + " AND " + UploadTable.Columns.FAILURE_TYPE + " IN ("
                + String.join(",", quotaTypes) + ")") > 0;
    }

    /**
     * @return whether a waiting upload may go over a cellular connection: any manual upload, and
     * automatic photos or videos when the settings allow cellular for them.
     */
    public boolean hasPendingUploadItemsForCellularConnection() {
        // The parenthesis opened after WAITING AND is closed in the count call, and each allowed
        // automatic type adds an OR branch inside it. With photo cellular on and video off, this
        // gives waiting AND (manual OR (auto AND photo)), so waiting manual rows always count.
        String selection = status(Status.WAITING) + " AND (" + MANUAL;
        if (autoUploadStore.isUsePhotoCellular()) {
            selection += " OR (" + AUTO + " AND " + UploadTable.Columns.FILE_TYPE + " = " + Source.PHOTO + ")";
        }
        if (autoUploadStore.isUseVideoCellular()) {
            selection += " OR (" + AUTO + " AND " + UploadTable.Columns.FILE_TYPE + " = " + Source.VIDEO + ")";
        }
        return count(UPLOAD, selection + ")") > 0;
    }

    // ---- plumbing

    private static String status(Status status) {
        // Status values are written into the SQL as integers, so fragments can be joined without
        // tracking bound arguments.
        return "status = " + status.getValue();
    }

    private static String unfinished() {
        return status(Status.WAITING) + " OR " + status(Status.PROCESSING) + " OR " + status(Status.PAUSED);
    }

    private static String kind(boolean autoUpload) {
        return autoUpload ? AUTO : MANUAL;
    }

    private static String account(AccountId accountId) {
        // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so the id
        // always forms one literal.
        return "account = " + DatabaseUtils.sqlEscapeString(accountId.getValue());
    }

    private static ContentValues statusValues(Status status) {
        ContentValues values = new ContentValues();
        values.put("status", status.getValue());
        return values;
    }

    private static ContentValues retryValues() {
        ContentValues values = statusValues(Status.WAITING);
        // These literal column names are applied to both tables, so each table must have columns
        // with exactly these names.
        values.putNull("failureType");
        values.put("failureCounter", 0);
        return values;
    }

    private int count(String table, String selection) {
        return (int) DatabaseUtils.queryNumEntries(databaseHelper.getReadableDatabase(), table, selection);
    }

    private void update(String table, ContentValues values, String selection, String... args) {
        // With no arguments, null is passed instead of an empty array. The URI is notified only
        // when at least one row changed, so a bulk action that matches nothing causes no reload.
        if (databaseHelper.getWritableDatabase().update(table, values, selection, args.length == 0 ? null : args) > 0) {
            notifyQueue(table);
        }
    }

    private void delete(String table, String selection) {
        // Bulk deletes never bind arguments; like update, they notify only when rows were removed.
        if (databaseHelper.getWritableDatabase().delete(table, selection, null) > 0) {
            notifyQueue(table);
        }
    }

    private void notifyQueue(String table) {
        // Any table name other than the upload table notifies the download URI.
        if (UPLOAD.equals(table)) {
            notifyUploadQueue();
        } else {
            notifyDownloadQueue();
        }
    }

    private void notifyUploadQueue() {
        // A null observer means no registered observer of this URI is singled out as the origin of
        // the change.
        context.getContentResolver().notifyChange(uploadQueueUri, null);
    }

    private void notifyDownloadQueue() {
        context.getContentResolver().notifyChange(downloadQueueUri, null);
    }
}
