/*
 * Content observer that, on each change notification, hands a task to the RxCommandExecutor. The
 * task checks external storage read permission, then lets AutoBackupAdvertising record the media
 * store change and decide whether to show its notification. Without the permission it only logs
 * that READ_EXTERNAL_STORAGE is missing. MediaContentObserverJobService runs the same steps for
 * its advertising job.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.database.ContentObserver;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import timber.log.Timber;
import javax.inject.Inject;

public class AutoBackupAdvertisingContentObserver extends ContentObserver {

    private final AutoBackupAdvertising autoBackupAdvertising;
    private final SystemPermission systemPermission;
    private final RxCommandExecutor rxCommandExecutor;

    @Inject
    public AutoBackupAdvertisingContentObserver(AutoBackupAdvertising autoBackupAdvertising, SystemPermission systemPermission,
                                                RxCommandExecutor rxCommandExecutor) {
        // No Handler is passed, so onChange is invoked directly on the thread that delivers the
        // notification; the permission check and the advertising calls are handed to the executor
        // instead of running there.
        super(null);
        this.autoBackupAdvertising = autoBackupAdvertising;
        this.systemPermission = systemPermission;
        this.rxCommandExecutor = rxCommandExecutor;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onChange(boolean selfChange) {
        rxCommandExecutor.execute(() -> {
            if (systemPermission.isReadPermissionGranted()) {
                // The change is recorded before the notification decision, in the same order as
                // the job service's advertising branch.
                autoBackupAdvertising.onMediaStoreChange();
                autoBackupAdvertising.showAdvertisingNotificationIfNeeded();
            } else {
                Timber.d("AutoBackupAdvertising is not working because of missing permission: %s", Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });

    }
}
