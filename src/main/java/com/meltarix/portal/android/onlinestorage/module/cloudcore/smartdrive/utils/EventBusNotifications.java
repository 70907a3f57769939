/*
 * Turns each SmartDriveNotifications callback into an UploadProgressEvent or a
 * DownloadProgressEvent. Each event carries an id, a state constant, a progress value, a name and
 * a size. Upload events are posted sticky, so a subscriber that registers later still receives the
 * latest one until notifyUploadSuccess removes it. Download events are plain posts, seen only by
 * subscribers registered at that moment. The package-private constructor lets an EventBus other
 * than the default be passed in.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.DownloadProgressEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.UploadProgressEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts transfer progress on the default event bus, where the queue screens and the download
 * dialog listen.
 */
public class EventBusNotifications implements SmartDriveNotifications {

    private final EventBus eventBus;

    public EventBusNotifications() {
        this(EventBus.getDefault());
    }

    EventBusNotifications(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void notifyUploadStart(long length, String webPath, String transactionId) {
        // Progress starts at 0, and the size is the length argument.
        eventBus.postSticky(new UploadProgressEvent(transactionId, UploadProgressEvent.START, 0, webPath, length));
    }

    @Override
    public void notifyUploadProgress(int transferred, String webPath, String transactionId, String filename, long fileSize, boolean autoUpload) {
        // The event takes filename as its name, not webPath.
        eventBus.postSticky(new UploadProgressEvent(transactionId, UploadProgressEvent.PROGRESS, transferred, filename, fileSize));
    }

    @Override
    public void notifyUploadSuccess() {
        // Removes the sticky upload event instead of posting a success event, so subscribers that
        // register afterwards see no upload state at all.
        eventBus.removeStickyEvent(UploadProgressEvent.class);
    }

    @Override
    public void notifyUploadCancelled(String cloudNodeId) {
        // The node id takes the place where the other upload events put the transaction id.
        eventBus.postSticky(new UploadProgressEvent(cloudNodeId, UploadProgressEvent.CANCELLED, 0, null, 0));
    }

    @Override
    public void notifyDownloadSuccess(String cloudNodeId) {
        // Success and cache hit both report progress 100, with no name and a size of 0.
        eventBus.post(new DownloadProgressEvent(cloudNodeId, DownloadProgressEvent.SUCCESS, 100, null, 0));
    }

    @Override
    public void notifyDownloadStart(String cloudNodeId, long fileSize, String currentItemName) {
        eventBus.post(new DownloadProgressEvent(cloudNodeId, DownloadProgressEvent.START, 0, currentItemName, fileSize));
    }

    @Override
    public void notifyDownloadProgress(String transactionId, int progress, String currentItemName, String filename, long fileSize) {
        // The event's name is filename, and the progress value is passed through unchanged.
        eventBus.post(new DownloadProgressEvent(transactionId, DownloadProgressEvent.PROGRESS, progress, filename, fileSize));
    }

    @Override
    public void notifyDownloadError(String cloudNodeId, String currentItemName) {
        eventBus.post(new DownloadProgressEvent(cloudNodeId, DownloadProgressEvent.ERROR, 0, currentItemName, 0));
    }

    @Override
    public void notifyDownloadCacheHit(String cloudNodeId) {
        eventBus.post(new DownloadProgressEvent(cloudNodeId, DownloadProgressEvent.CACHE_HIT, 100, null, 0));
    }

    @Override
    public void notifyDownloadCancelled(String cloudNodeId, String filename) {
        eventBus.post(new DownloadProgressEvent(cloudNodeId, DownloadProgressEvent.CANCELLED, 0, filename, 0));
    }
}
