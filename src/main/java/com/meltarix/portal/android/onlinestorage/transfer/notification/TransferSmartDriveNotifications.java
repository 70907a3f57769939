/*
 * Adapts SmartDrive transfer callbacks to TransferNotificationManager, forwarding only upload and
 * download progress; every other callback does nothing.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;

public class TransferSmartDriveNotifications implements SmartDriveNotifications {

    private final TransferNotificationManager notificationManager;

    public TransferSmartDriveNotifications(TransferNotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    @Override
    public void notifyUploadStart(long length, String webPath, String transactionId) {
    }

    /**
     * Auto uploads report under type 1341 and other uploads under 1337, and both reach the
     * manager's upload stream. webPath is passed as the item name; filename, fileSize and
     * transactionId are ignored.
     */
    @Override
    public void notifyUploadProgress(int transferred, String webPath, String transactionId, String filename, long fileSize, boolean autoUpload) {
        if(autoUpload) {
            notificationManager.progressChanged(1341, transferred, webPath);
        } else {
            notificationManager.progressChanged(1337, transferred, webPath);
        }
    }

    @Override
    public void notifyUploadSuccess() {
    }

    @Override
    public void notifyUploadCancelled(String cloudNodeId) {

    }

    @Override
    public void notifyDownloadSuccess(String cloudNodeId) {
    }

    @Override
    public void notifyDownloadStart(String cloudNodeId, long fileSize, String currentItemName) {

    }

    /**
     * Every download reports under type 1339, which the manager routes to its download stream,
     * with currentItemName as the name shown.
     */
    @Override
    public void notifyDownloadProgress(String transactionId, int progress, String currentItemName, String filename, long fileSize) {
        notificationManager.progressChanged(1339, progress, currentItemName);
    }

    @Override
    public void notifyDownloadError(String cloudNodeId, String currentItemName) {

    }

    @Override
    public void notifyDownloadCacheHit(String cloudNodeId) {
    }

    @Override
    public void notifyDownloadCancelled(String cloudNodeId, String filename) {

    }
}
