/*
 * Content observer that, on each change notification, hands a task to MediaObserverExecutor. Only
 * while MediaUploader reports backup as active does the task leave a crash breadcrumb, sync the
 * backup folders and start a media backup with the application context.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver;

import android.content.Context;
import android.database.ContentObserver;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader;

import timber.log.Timber;

public class MediaObserver extends ContentObserver {

    private final Context context;
    private final MediaObserverExecutor executorService;
    private final MediaUploader mediaUploader;
    private final BackupFolderHelperTools backupFolderHelperTools;


    public MediaObserver(Context context, MediaObserverExecutor executorService, BackupFolderHelperTools backupFolderHelperTools) {
        super(null);

        // Keeps the application context so the observer never holds on to a shorter-lived context
        // such as an Activity.
        this.context = context.getApplicationContext();
        this.executorService = executorService;
        this.mediaUploader = new MediaUploader();
        this.backupFolderHelperTools = backupFolderHelperTools;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Timber.d("Media observer onChange triggered");

        executorService.execute(() -> {
            // The active check runs inside the task at execution time, so a notification that
            // arrives after backup was turned off starts nothing.
            if (mediaUploader.isMediaBackupActive()) {
                CrashInfo.addBreadcrumb(new GenericBreadcrumb("MediaObserver triggered", "autobackup"));
                backupFolderHelperTools.syncBackupFolders();
                mediaUploader.startMediaBackup(context);
            }
        });
    }
}
