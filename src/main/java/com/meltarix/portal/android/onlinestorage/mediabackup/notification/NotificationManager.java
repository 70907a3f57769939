/*
 * Gives the backup folder notifications an injectable type. Both overrides only call
 * BackupFolderNotification, so what is shown and cancelled is decided there, and
 * BackupFolderHelperTools receives this class to announce newly found folders.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;

/**
 * The auto backup's notifications about media folders: asks whether a newly found folder should be
 * backed up, and removes that question once answered.
 */
public class NotificationManager extends BackupFolderNotification {

    public NotificationManager(Context context) {
        super(context);
    }

    @Override
    public void showNewFolderNotification(BackupFolder backupFolder) {
        super.showNewFolderNotification(backupFolder);
    }

    @Override
    public void cancelNotification(int notificationId) {
        super.cancelNotification(notificationId);
    }
}
