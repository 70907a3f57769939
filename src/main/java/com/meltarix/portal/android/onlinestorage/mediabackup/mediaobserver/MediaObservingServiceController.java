/*
 * Single place that starts and stops media store observation, both for backup and for backup
 * advertising. Each call chooses by the running SDK level: Android N and later use
 * MediaContentObserverJobService content trigger jobs, and older versions go through
 * MediaBackupService. Each start method has a matching stop method that takes the same branch,
 * because the SDK level does not change while the app runs.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver;

import android.content.Context;
import android.os.Build;

import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import javax.inject.Inject;

public class MediaObservingServiceController {

    private final Context context;

    @Inject
    MediaObservingServiceController(Context context) {
        this.context = context;
    }

    public void startObservingMediaStoreForMediaBackup() {
        // N is the first level whose JobScheduler supports content URI triggers, which the job
        // service relies on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MediaContentObserverJobService.scheduleMediaBackupJob(context);
        } else {
            MediaBackupService.startServiceToDoBackup(context);
        }
    }

    public void stopObservingMediaStoreForMediaBackup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MediaContentObserverJobService.stopMediaBackupJob(context);
        } else {
            MediaBackupService.stopServiceToDoBackup(context);
        }
    }

    public void startObservingMediaStoreForShowingMediaBackupAdvertisement() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MediaContentObserverJobService.scheduleMediaBackupAdvertisingJob(context);
        } else {
            MediaBackupService.startServiceToAdvertiseBackup(context);
        }
    }

    public void stopObservingMediaStoreForShowingMediaBackupAdvertisement() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            MediaContentObserverJobService.stopMediaBackupAdvertisingJob(context);
        }else{
            MediaBackupService.stopServiceToAdvertiseBackup(context);
        }
    }
}
