/*
 * Callbacks for the stages of uploads and downloads: start, progress, success, error, cache hit
 * and cancel. EventBusNotifications forwards each one to the event bus.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

/**
 * Receives the progress of uploads and downloads while they run.
 */
public interface SmartDriveNotifications {

    void notifyUploadStart(long length, String webPath, String transactionId);

    void notifyUploadProgress(int transferred, String webPath, String transactionId, String filename, long fileSize, boolean autoUpload);

    /**
     * Takes no id, so an implementation cannot tell from the call which upload finished.
     */
    void notifyUploadSuccess();

    void notifyUploadCancelled(String cloudNodeId);

    void notifyDownloadSuccess(String cloudNodeId);

    void notifyDownloadStart(String cloudNodeId, long fileSize, String currentItemName);

    void notifyDownloadProgress(String transactionId, int progress, String currentItemName, String filename, long fileSize);

    void notifyDownloadError(String cloudNodeId, String currentItemName);

    void notifyDownloadCacheHit(String cloudNodeId);

    void notifyDownloadCancelled(String cloudNodeId, String filename);
}
