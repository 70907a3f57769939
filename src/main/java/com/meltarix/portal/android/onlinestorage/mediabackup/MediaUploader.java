/*
 * Finds new images and videos in each enabled backup folder and hands them to the bulk upload
 * service under the autobackup account. startMediaBackup first needs an autobackup account and
 * auto upload enabled. With read permission it runs one query per media type for each folder,
 * selecting only rows whose id is above the folder's stored last photo or video id.
 * addMediaToUpload turns the rows into Source.Automatic entries, and the highest id added is
 * written back to the folder. The folders are then saved, and the upload starts only if something
 * was found; without permission, auto upload is paused and an event is posted instead.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.Source;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * A media uploader.
 */
public class MediaUploader {

    /**
     * Used both as the breadcrumb resource and as the resource name handed to BulkUploadService.
     */
    private static final String AUTOBACKUP_RESOURCE_PLACEHOLDER = "autobackup";

    @Inject
    CancellableExecutor transferServiceExecutor;
    @Inject
    SyncDatabaseHelper syncDatabaseHelper;
    @Inject
    AutoUploadManager autoUploadManager;
    @Inject
    SystemPermission systemPermission;
    @Inject
    OnlineStorageAccountManager accountManager;
    @Inject
    BackupTrackingHelper backupTrackingHelper;
    @Inject
    SingleEventStoragePermissionRevokedEventBus singleEventStoragePermissionRevokedEventBus;

    /**
     * Uploader for media to perform auto upload.
     */
    public MediaUploader() {
        // Fills the @Inject fields, so the application component must exist before an uploader is
        // built.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Gets all the new images and videos in the configured folder and uploads them.
     *
     * @param context to query the MediaStore
     */
    public void startMediaBackup(final Context context) {
        // Recorded before the active check, so every call is logged even when nothing runs.
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("MediaUploader createBackupMedia", AUTOBACKUP_RESOURCE_PLACEHOLDER));

        if (!isMediaBackupActive()) {
            return;
        }

        List<Source> sourcesToBackup = new ArrayList<>();
        if (isReadPermissionGranted()) {
            // Each folder's last ids are changed in place by the find methods and saved afterwards
            // with this same list.
            List<BackupFolder> backupFoldersList = syncDatabaseHelper.queryEnabledFolders();
            for (BackupFolder backupFolder: backupFoldersList) {
                findPhotosToBackup(context, sourcesToBackup, backupFolder);
                findVideosToBackup(context, sourcesToBackup, backupFolder);
            }
            // Called with the collected list even when it is empty.
            backupTrackingHelper.maybeTrackInitialAutoBackup(sourcesToBackup);
            // The new last ids are saved before the upload is started, so the next run's queries
            // start above them.
            syncDatabaseHelper.updateFolders(backupFoldersList);

            if (!sourcesToBackup.isEmpty()) {
                Timber.v("Uploading photos %s", sourcesToBackup);
                startUploadService(context, sourcesToBackup);
            }
        } else {
            // Posts the current permission state, which at this point was just read as not
            // granted.
            autoUploadManager.pauseAutoUpload();
            singleEventStoragePermissionRevokedEventBus.post(systemPermission.isReadPermissionGranted());
        }
    }

    private void findPhotosToBackup(Context context, List<Source> media, BackupFolder folder) {
        Cursor cursor = null;
        try {
            cursor = findMediaToBackup(context, folder, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder.getLastPhotoId());
            // addMediaToUpload returns -1 when nothing was added, so max keeps the stored id. For
            // example, stored 120 and result -1 stay at 120; a result of 135 becomes 135.
            folder.setLastPhotoId(Math.max(addMediaToUpload(cursor, media, 1), folder.getLastPhotoId()));
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    private void findVideosToBackup(Context context, List<Source> media, BackupFolder folder) {
        Cursor cursor = null;
        try {
            cursor = findMediaToBackup(context, folder, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folder.getLastVideoId());
            folder.setLastVideoId(Math.max(addMediaToUpload(cursor, media, 0), folder.getLastVideoId()));
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * With subfolders included, the folder is matched by a path prefix; otherwise only rows with
     * its exact bucket id are matched.
     */
    private Cursor findMediaToBackup(Context context, BackupFolder folder, Uri uri, long lastId) {
        Cursor cursor;
        if (folder.includeSubfolders()) {
            Timber.d("Retrieving media including the subfolders of %s", folder.getPath());
            cursor = retrieveCursorOfMediaInBucketIncludingSubfolders(context, uri, folder.getPath(), lastId);
        } else {
            Timber.d("Retrieving media using bucket id %s", folder.getPath());
            cursor = retrieveCursorOfMediaInBucket(context, uri, folder.getBucketID(), lastId);
        }

        return cursor;
    }

    /**
     * Without an autobackup account this returns without starting anything.
     */
    void startUploadService(final Context context, final List<Source> toUpload) {
        OnlineStorageAccount account = accountManager.getAutobackupAccount();
        if (account != null) {
            BulkUploadService.startAsyncUpload(transferServiceExecutor, context, AUTOBACKUP_RESOURCE_PLACEHOLDER, toUpload,
                    true, account.getAccountId());
        }
    }

    /**
     * Iterates over cursor and marks all media items to be uploaded.
     *
     * @param cursor to retrieve the media list
     * @param toUpload a list of items to upload
     * @param sourceType media type
     * @return the highest id of the media item
     */
    protected long addMediaToUpload(final Cursor cursor, final List<Source> toUpload,
                                    final int sourceType) {
        // -1 means nothing was added and is below any real id, so the callers' Math.max keeps the
        // old value.
        long lastIdUploaded = -1;

        if (cursor != null) {
            BetterCursor betterCursor = new BetterCursor(cursor);
            // Rows arrive in ascending _id order from getMediaInBucket, which the break for an
            // empty file relies on.
            while (cursor.moveToNext()) {
                long id = betterCursor.getLong(MediaStore.Images.ImageColumns._ID);
                long dateTaken = betterCursor.getLong(MediaStore.Images.ImageColumns.DATE_TAKEN);
                final String path = betterCursor.getString(MediaStore.Images.ImageColumns.DATA);
                if (path != null) {
                    File file = new File(path);
                    // A file that is still empty ends the scan so the last id stays below it, and
                    // it is looked at again on the next run; a missing file is skipped.
                    if (file.length() != 0) {
                        // A DATE_TAKEN of -1 is replaced with the time of the scan.
                        if (dateTaken == -1) {
                            dateTaken = System.currentTimeMillis();
                        }
                        toUpload.add(new Source.Automatic(Uri.fromFile(file), id, dateTaken, sourceType));
                        lastIdUploaded = Math.max(id, lastIdUploaded);
                    } else if (file.exists()) {
                        break;
                    }
                } else {
                    // The row is skipped, but scanning goes on, so a later added row can still
                    // raise the last id past it.
                    Timber.d("Could not find path for Media file with id: %d", id);
                }
            }
        }
        return lastIdUploaded;
    }

    protected boolean isReadPermissionGranted() {
        return systemPermission.isReadPermissionGranted();
    }

    /**
     * Whether media backup is active (user logged in & auto backup enabled)
     *
     * @return True or false based on user preferences/status
     */
    public boolean isMediaBackupActive() {
        // Both conditions are needed: an autobackup account and auto upload enabled.
        return accountManager.getAutobackupAccount() != null
                && autoUploadManager.isAutoUploadEnabled();
    }

    /**
     * Both values are bound as selection arguments. For example, last id 120 and bucket 5 give
     * "_id > ? AND bucket_id = ?" with ["120", "5"].
     */
    Cursor retrieveCursorOfMediaInBucket(Context context, Uri mediaUri, Long bucketId, long lastIdFromDatabase) {
        List<String> parameterList = new ArrayList<>();
        parameterList.add(String.valueOf(lastIdFromDatabase));
        parameterList.add(String.valueOf(bucketId));

        return getMediaInBucket(context, mediaUri, MediaStore.Images.ImageColumns._ID + " > ?" + " AND " + MediaStore.Images.ImageColumns.BUCKET_ID + " = ?", parameterList);
    }

    Cursor retrieveCursorOfMediaInBucketIncludingSubfolders(Context context, Uri mediaUri, String bucketPath, long lastIdFromDatabase) {
        List<String> parameterList = new ArrayList<>();
        parameterList.add(String.valueOf(lastIdFromDatabase));
        parameterList.add(bucketPath + "%"); // this makes sure also subfolders of the bucket are found

        // The path prefix plus % is bound as the LIKE argument, and the id bound keeps rows at or
        // below the last id out.
        return getMediaInBucket(context, mediaUri, MediaStore.Images.ImageColumns._ID + " > ?" + " AND " + MediaStore.Images.ImageColumns.DATA + " LIKE ?", parameterList);
    }

    /**
     * The selection arguments are bound in list order, so the list must match the order of the ?
     * marks in the selection.
     */
    private Cursor getMediaInBucket(Context context, Uri mediaUri, String selection, List<String> parameterList) {
        return context.getContentResolver().query(mediaUri,
                getPhotoProjection(),
                selection,
                parameterList.toArray(new String[parameterList.size()]),
                "_id ASC");
    }

    /**
     * These three columns are the ones addMediaToUpload reads by name; each column it reads must
     * be listed here.
     */
    private String[] getPhotoProjection() {
        return new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN
        };
    }
}
