package com.meltarix.portal.android.onlinestorage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncement;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Runs one-time work when the app package has been replaced by an update.
 */
public class OnModuleAppUpdateReceiver extends BroadcastReceiver {

    /**
     * A shared preference string key for whether the subfolders for backup folders have to be
     * added to the DB.
     */
    private static final String CAMERA_FOLDER_NEEDS_TO_INCLUDE_SUBFOLDERS_MIGRATION_PREF =
            "camera_folder_needs_to_include_subfolders_migration";

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    @Inject
    CameraFolderDetector cameraFolderDetector;

    @Inject
    PushAnnouncement pushAnnouncement;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fields are injected here instead of by the system because a BroadcastReceiver is created
        // by the platform; this must run before any injected field is used.
        ComponentProvider.getApplicationComponent().inject(this);

        // Other broadcasts delivered to this receiver are ignored after injection.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            Timber.i("Module App updated");
            // The version passed here is fixed, so every update allows the same announcement.
            onAppUpdated("5.10.0");
        }
    }

    /**
     * Runs the backup folder migration and allows the announcement for the given version.
     */
    private void onAppUpdated(String version) {
        // The migration runs before the announcement is allowed, so a failing migration leaves the
        // announcement not allowed.
        updateDbForBackupFolderSubfolders();
        pushAnnouncement.allowShowing(version);
    }

    private void updateDbForBackupFolderSubfolders() {
        // A missing key reads as true, so fresh installs and updates from builds without the key
        // both run the migration.
        boolean isFirstAppStart =
                sharedPreferences.getBoolean(CAMERA_FOLDER_NEEDS_TO_INCLUDE_SUBFOLDERS_MIGRATION_PREF, true);

        if (isFirstAppStart) {
            BackupFoldersMigrator backupFoldersMigrator = new BackupFoldersMigrator();
            backupFoldersMigrator.migrateCameraBackupFolderToIncludeSubfolders(
                    syncDatabaseHelper,
                    cameraFolderDetector);

            // The flag is cleared only after the migration returns, so an exception leaves it set
            // and the migration runs again on the next update; apply() writes in the background.
            sharedPreferences.edit()
                    .putBoolean(CAMERA_FOLDER_NEEDS_TO_INCLUDE_SUBFOLDERS_MIGRATION_PREF, false)
                    .apply();
        }
    }
}
