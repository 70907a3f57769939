/*
 * Reconciles the stored backup rules with the folders the media store reports. syncBackupFolders
 * collects one BackupFolder per image or video bucket through readMediaFolders, then deletes rules
 * whose bucket is gone. It inserts rules for new buckets unless an existing subfolder rule already
 * covers them, and notifies about new folders that are not switched on. The other methods read or
 * change stored rules through SyncDatabaseHelper.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import javax.inject.Inject;

/**
 * Keeps the backup rules (table Folders) in step with the media folders of the device: a folder
 * found for the first time gets a rule (camera folders are backed up with their subfolders at
 * once, other folders are offered by a notification), rules of folders that are gone are removed.
 */
public class BackupFolderHelperTools {

    /**
     * DATA is the file path of each media item; its parent directory becomes the folder path.
     */
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA
    };

    private final Context context;
    private final SyncDatabaseHelper syncDatabaseHelper;
    private final NotificationManager notificationManager;
    private final SystemPermission systemPermission;
    private final CameraFolderDetector cameraFolderDetector;

    @Inject
    public BackupFolderHelperTools(Context context, SyncDatabaseHelper syncDatabaseHelper,
                                   NotificationManager notificationManager, SystemPermission systemPermission,
                                   CameraFolderDetector cameraFolderDetector) {
        this.context = context;
        this.syncDatabaseHelper = syncDatabaseHelper;
        this.notificationManager = notificationManager;
        this.systemPermission = systemPermission;
        this.cameraFolderDetector = cameraFolderDetector;
    }

    /**
     * Reads the media folders of the device and updates the rules. Runs on the calling thread (it
     * queries the media store and the database). Does nothing without the read permission.
     */
    public synchronized void syncBackupFolders() {
        if (!systemPermission.isReadPermissionGranted()) {
            Timber.d("No read permission, backup folders not synced");
            return;
        }
        // Keyed by bucket id in the order first met, so each bucket appears once even when it
        // holds both images and videos.
        Map<Long, BackupFolder> deviceFolders = new LinkedHashMap<>();
        // A SecurityException from either query ends the sync before the database is touched.
        try {
            readMediaFolders(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, deviceFolders);
            readMediaFolders(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, deviceFolders);
        } catch (SecurityException e) {
            Timber.d("Media store not readable, backup folders not synced");
            return;
        }

        List<BackupFolder> storedFolders = syncDatabaseHelper.queryAllFolders();
        // An empty table means nothing was stored before, so folders found then are inserted
        // without notifications.
        boolean firstSync = storedFolders.isEmpty();

        List<BackupFolder> gone = new ArrayList<>();
        // Removing each stored bucket from deviceFolders leaves only the buckets that have no rule
        // yet; a stored bucket not found on the device goes to gone.
        for (BackupFolder stored : storedFolders) {
            if (deviceFolders.remove(stored.getBucketID()) == null) {
                gone.add(stored);
            }
        }
        if (!gone.isEmpty()) {
            syncDatabaseHelper.deleteFolders(gone);
        }

        // Collects the rules that cover subfolders: the surviving stored ones plus the new camera
        // folders marked below. gone.contains compares rules by bucket id.
        List<BackupFolder> subfolderRules = new ArrayList<>();
        for (BackupFolder stored : storedFolders) {
            if (stored.includeSubfolders() && !gone.contains(stored)) {
                subfolderRules.add(stored);
            }
        }
        List<BackupFolder> toInsert = new ArrayList<>();
        for (BackupFolder found : deviceFolders.values()) {
            // New camera folders are switched on with their subfolders at once, so they never
            // trigger a notification.
            if (cameraFolderDetector.isPossibleCameraFolder(found.getPath())) {
                found.setEnabled(true);
                found.setIncludeSubfolders(true);
                subfolderRules.add(found);
            }
        }
        for (BackupFolder found : deviceFolders.values()) {
            // A new folder without its own subfolder flag whose path starts with a covering rule's
            // path is not stored, and it is met again as new on the next sync. For example,
            // /sdcard/DCIM/Misc/ is skipped under a rule for /sdcard/DCIM/.
            if (!found.includeSubfolders() && isBelowAny(found, subfolderRules)) {
                // Its media are already backed up with the folder above it.
                continue;
            }
            toInsert.add(found);
        }
        if (toInsert.isEmpty()) {
            return;
        }
        syncDatabaseHelper.insertFolders(toInsert);
        // Only folders that are still disabled get a notification, and on the first sync none are
        // shown.
        if (!firstSync) {
            for (BackupFolder folder : toInsert) {
                if (!folder.isEnabled()) {
                    notificationManager.showNewFolderNotification(folder);
                }
            }
        }
    }

    /**
     * Switches the backup on for a stored folder.
     */
    public void enableBackUpFolder(long bucketId) {
        // Reads every rule and scans for the bucket; an unknown id only logs a warning and changes
        // nothing.
        for (BackupFolder folder : syncDatabaseHelper.queryAllFolders()) {
            if (folder.getBucketID() == bucketId) {
                folder.setEnabled(true);
                syncDatabaseHelper.updateFolder(folder);
                return;
            }
        }
        Timber.w("No backup folder with bucket id %d", bucketId);
    }

    public int getNumberOfFoldersEnabledForBackup() {
        return syncDatabaseHelper.countEnabledBackupFolders();
    }

    public int getTotalNumberOfFolders() {
        return syncDatabaseHelper.countAllBackupFolders();
    }

    /**
     * Paths end with a separator, so a plain prefix test respects folder boundaries: /a/b/ is
     * below /a/, but /a/bc/ is not below /a/b/. A folder never counts as below its own rule, and
     * null paths never match.
     */
    private static boolean isBelowAny(BackupFolder folder, List<BackupFolder> parents) {
        for (BackupFolder parent : parents) {
            if (parent.getBucketID() != folder.getBucketID() && parent.getPath() != null
                    && folder.getPath() != null && folder.getPath().startsWith(parent.getPath())) {
                return true;
            }
        }
        return false;
    }

    private void readMediaFolders(Uri uri, Map<Long, BackupFolder> folders) {
        try (Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null)) {
            if (cursor == null) {
                return;
            }
            int bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID);
            int bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            while (cursor.moveToNext()) {
                long bucketId = cursor.getLong(bucketIdColumn);
                String file = cursor.getString(dataColumn);
                // The first row of a bucket sets its name and path; rows without a file path are
                // skipped.
                if (folders.containsKey(bucketId) || file == null) {
                    continue;
                }
                String parent = new File(file).getParent();
                // A file with no parent directory gives the root separator as its path.
                String path = parent == null ? File.separator : parent + File.separator;
                // New rules start disabled and without subfolders, with -1 for both last ids.
                folders.put(bucketId, new BackupFolder(cursor.getString(bucketNameColumn), bucketId, path,
                        -1L, -1L, false, false));
            }
        } catch (SecurityException e) {
            // The cursor is already closed by the time this runs; the exception is logged and
            // rethrown so that syncBackupFolders stops.
            Timber.w(e, "Media store not readable");
            throw e;
        }
    }
}
