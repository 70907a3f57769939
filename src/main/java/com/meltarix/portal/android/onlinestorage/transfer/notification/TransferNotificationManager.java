/*
 * Turns changes in the upload and download queue tables, plus progress and pause reports, into
 * system notifications for three transfer types: 1337 and 1341 for uploads (1341 for auto upload)
 * and 1339 for downloads. Content observers and the public progressChanged and
 * markNotificationAsPaused calls push messages into one of two PublishProcessors. Each register
 * call subscribes a pipeline that moves messages onto the single RxJava scheduler, drops progress
 * for multi-item transfers and dispatches by message class. Handlers read queue counts from
 * TransferQueueHelper, keep one NotificationData per type and call TransferNotificationBuilder to
 * show or hide notifications. A register call must come before its unregister call, because the
 * Hide message that unregister sends disposes the oldest queued subscription.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.Reusable;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;

import timber.log.Timber;
import javax.inject.Inject;

/**
 * TransferNotificationManager manages data changes in up-/download queue and forwards them to a NotificationBuilder.
 * The manager is registering observers on the up-/download provider to check changes and update the UI accordingly.
 */
@Reusable
public class TransferNotificationManager {

    /**
     * While this is false, log() does nothing, so every log call in this class is silent.
     */
    private static final boolean DEBUG_LOGS = false;

    private final Uri uploadQueueUri;
    private final Uri downloadQueueUri;

    /**
     * Holds the counts and the pause flag per type, keyed by 1337, 1341 and 1339. After
     * construction it is read and replaced only from the scheduler pipeline, so all later accesses
     * run on that one thread.
     */
    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, NotificationData> notificationDatas = new HashMap<>(3);

    private final Context context;
    private final TransferQueueHelper transferQueueHelper;
    private final TrackerStore trackerStore;
    private final Tracker tracker;

    /**
     * Message sources for the upload types (1337, 1341) and the download type 1339; offer() emits
     * to every current subscriber, and a message offered while there is none is dropped.
     */
    private PublishProcessor<NotificationMessage> uploadNotificationEvents = PublishProcessor.create();
    private PublishProcessor<NotificationMessage> downloadNotificationEvents = PublishProcessor.create();

    /**
     * Subscriptions made by each register call, oldest first; a Hide message disposes the head. A
     * concurrent deque is used because adds happen on the caller's thread while removes happen on
     * the single scheduler thread.
     */
    private Queue<Disposable> uploadDisposable = new ConcurrentLinkedDeque<>();
    private Queue<Disposable> downloadDisposable = new ConcurrentLinkedDeque<>();

    private final TransferNotificationBuilder transferNotificationBuilder;

    @Inject
    public TransferNotificationManager(Context context, TransferQueueHelper transferQueueHelper,
                                       TrackerStore trackerStore, Tracker tracker,
                                       TransferNotificationBuilder transferNotificationBuilder) {
        this.context = context;
        this.transferQueueHelper = transferQueueHelper;
        this.trackerStore = trackerStore;
        this.tracker = tracker;
        this.transferNotificationBuilder = transferNotificationBuilder;

        // Seeds one entry per type so that handlers can read the map without checking for a
        // missing key.
        notificationDatas.put(1337, new NotificationData());
        notificationDatas.put(1341, new NotificationData());
        notificationDatas.put(1339, new NotificationData());

        this.downloadQueueUri = transferQueueHelper.getDownloadQueueUri();
        this.uploadQueueUri = transferQueueHelper.getUploadQueueUri();
    }

    /**
     * Each call registers the observer and adds a new subscription, so two calls without an
     * unregister leave two subscriptions on the same processor.
     */
    public void registerDownloadQueueObserver() {
        this.downloadDisposable.add(registerTransferQueueObserver(downloadNotificationEvents,
                downloadQueueUri,
                downloadQueueContentObserver));
    }

    public void registerUploadQueueObserver() {
        this.uploadDisposable.add(registerTransferQueueObserver(uploadNotificationEvents,
                uploadQueueUri,
                uploadQueueContentObserver));
    }

    /**
     * Passing true also reports changes to URIs below the queue URI; the returned subscription is
     * what the caller queues for later disposal.
     */
    private Disposable registerTransferQueueObserver(PublishProcessor<NotificationMessage> publishSubject,
                                                     Uri transferQueueUri, ContentObserver transferQueueContentObserver) {
        context.getContentResolver()
                .registerContentObserver(transferQueueUri, true, transferQueueContentObserver);
        return subscribeToNotificationEvents(publishSubject);
    }

    @SuppressWarnings("all")
    private static void log(String s, Object ...args) {
        if(DEBUG_LOGS) {
            Timber.i(s, args);
        }
    }
    /**
     * Routes by type: only 1339 goes to the download stream, and any other value, such as 1337 or
     * 1341, goes to the upload stream. A progress message gets past the pipeline filter only while
     * its type is transferring a single item.
     */
    public void progressChanged(int type, int progress, String currentItemName) {
        log("progressChanged onChange: %s", progress);

        if (type == 1339) {
            downloadNotificationEvents.offer(new NotificationMessage.Progress(type, progress, currentItemName));
        } else {
            uploadNotificationEvents.offer(new NotificationMessage.Progress(type, progress, currentItemName));
        }

    }

    /**
     * Uses the same routing as progressChanged; handlePausingMessage applies the pause state
     * later, on the scheduler thread.
     */
    public void markNotificationAsPaused(int type, boolean isPaused) {
        log("markNotificationAsPaused isPaused: %s", isPaused);

        if (type == 1339) {
            downloadNotificationEvents.offer(new NotificationMessage.Paused(type, isPaused));
        } else {
            uploadNotificationEvents.offer(new NotificationMessage.Paused(type, isPaused));
        }

    }

    /**
     * Builds the pipeline for one stream. observeOn comes before filter so that both the filter
     * and the handler read notificationDatas on the single shared thread, in arrival order. An
     * exception from the handler goes to the error callback, which reports it, and as with any
     * RxJava subscriber this subscription then ends.
     */
    private Disposable subscribeToNotificationEvents(PublishProcessor<NotificationMessage> messageSource) {
        return messageSource
                .doOnNext(msg -> log("doOnNext: %s", msg))
                .observeOn(Schedulers.single())
                .filter(this::isTransferringSingleItem)
                .doOnNext(msg -> log("doOnNextFilter: %s", msg))
                .subscribe(
                        msg -> {
                            log("Subscriber Notification: %s", msg);
                            // One upload queue URI covers both kinds of upload, so a change
                            // refreshes 1337 (not auto) and 1341 (auto).
                            if(msg instanceof NotificationMessage.CheckUploadQueue) {
                                checkUploadQueueTable(1337, false);
                                checkUploadQueueTable(1341, true);
                            } else if (msg instanceof  NotificationMessage.CheckDownloadQueue) {
                                checkDownloadQueueTable();
                            } else if (msg instanceof NotificationMessage.HideUploadInfo) {
                                transferNotificationBuilder.hideProgressNotification(1341);
                                transferNotificationBuilder.hideProgressNotification(1337);
                                // Disposes the oldest subscription on this stream, which stops its
                                // message handling.
                                uploadDisposable.remove().dispose();
                            } else if (msg instanceof NotificationMessage.HideDownloadInfo) {
                                transferNotificationBuilder.hideProgressNotification(1339);
                                downloadDisposable.remove().dispose();
                            }  else if (msg instanceof NotificationMessage.Progress) {
                                NotificationMessage.Progress progress = (NotificationMessage.Progress) msg;
                                handleSingleFileProgressMessage( progress.getType(), progress.getProgress(), progress.getName());
                            } else if (msg instanceof  NotificationMessage.Paused) {
                                NotificationMessage.Paused paused = (NotificationMessage.Paused) msg;
                                handlePausingMessage(paused.getType(), paused.isPaused());
                            } else {
                                CrashInfo.submitHandledCrash(new IllegalArgumentException("Unexpected "+ msg));
                            }
                        },
                        CrashInfo::submitHandledCrash);
    }

    /**
     * Ignores a repeat of the current state, so a second pause for 1337 neither shows the paused
     * notification again nor redraws. The flag is set on the stored object, and the queue checks
     * copy it into each replacement. Pausing 1341 only hides its progress, while other types swap
     * progress for a paused notification. Unpausing shows nothing here and relies on
     * updateNotification, whose single-item and multi-item branches hide the paused notification.
     */
    private void handlePausingMessage(int type, boolean isPaused) {
        final NotificationData data = notificationDatas.get(type);
        if (data.isPaused() == isPaused) {
            return;
        }
        data.setPaused(isPaused);

        if (isPaused) {
            if (type == 1341) {
                transferNotificationBuilder.hideProgressNotification(1341);
            } else {
                transferNotificationBuilder.hideProgressNotification(type);
                transferNotificationBuilder.showPausedNotification(type);
            }
        }

        if (data.getTotalCount() <= 0) {
            // no transfer counted for this type yet
            return;
        }

        updateNotification(type, data);
    }

    /**
     * Lets every non-progress message through. A progress message passes only when the data for
     * its type reports a single item in transfer, so multi-item transfers keep their summary
     * notification.
     */
    private boolean isTransferringSingleItem(NotificationMessage notificationMessage) {
        return !(notificationMessage instanceof NotificationMessage.Progress) ||
                notificationDatas.get(((NotificationMessage.Progress)notificationMessage).getType())
                        .isTransferringSingleItem();
    }

    /**
     * Repeats the filter's check on the current map entry before showing progress for one file.
     */
    private void handleSingleFileProgressMessage(int type, int progress, String currentItemName) {
        final NotificationData updatedNotificationData = notificationDatas.get(type);

        if (updatedNotificationData.isTransferringSingleItem()) {
            transferNotificationBuilder.hidePausedNotification(type);
            transferNotificationBuilder.showDetailedNotification(type, progress, currentItemName);
        }
    }

    /**
     * Branch order matters: completion is checked first, then the idle auto-upload case, then a
     * single item, then multiple items. Data that matches none of these leaves the notifications
     * unchanged.
     */
    private void updateNotification(int type, NotificationData data) {

        if (data.isNothingLeftToTransfer()) {
            transferNotificationBuilder.showProgressNotification(type, data);

            notifyFinished(type, data);

            maybeTrackInitialUploadFinished();

        } else if(isAutoUploadIdle(type, data)) {
            transferNotificationBuilder.hideProgressNotification(1341);
        } else if (data.isTransferringSingleItem()) {
            transferNotificationBuilder.hidePausedNotification(type);
            transferNotificationBuilder.showSingleItemNotification(type);
        } else if (data.isTransferringMultipleItems()) {
            transferNotificationBuilder.hidePausedNotification(type);
            transferNotificationBuilder.showProgressNotification(type, data);
        }
    }

    /**
     * True only for type 1341 with nothing to transfer right now; its progress notification is
     * then hidden rather than updated.
     */
    private boolean isAutoUploadIdle(int type, NotificationData data) {
        return type == 1341 && data.currentlyNothingToTransfer();
    }

    /**
     * resetType replaces the map entry, but the counts shown come from the passed data, so they
     * reflect the run that just finished. For example, 4 finished and 1 failed for 1337 gives a
     * success notification with 4 and a failure notification with 1.
     */
    private void notifyFinished(int type, NotificationData data) {
        resetType(type);
        transferNotificationBuilder.hideProgressNotification(type);
        // successfully finished auto uploads get no notification
        if (type != 1341 && data.getSuccessfullyFinishedCount() > 0) {
            transferNotificationBuilder.showSuccessfulNotification(type, data.getSuccessfullyFinishedCount());
        }
        if (data.getPermanentlyFailedCount() > 0) {
            transferNotificationBuilder.showFailedNotification(type, data.getPermanentlyFailedCount());
        }
    }

    /**
     * Runs after completion of any type but tracks only once, since later calls skip it after the
     * stored flag is set. A timestamp of -1 or lower skips tracking. Integer division truncates,
     * so 90,999 ms elapsed gives count=90.
     */
    private void maybeTrackInitialUploadFinished() {
        final long autoUploadEnabledTimestamp = trackerStore.getAutoUploadEnabledTimestamp();
        if (!trackerStore.isInitialAutoUploadDurationPixelSent()
                && autoUploadEnabledTimestamp > -1
        ) {
            long durationSeconds = (System.currentTimeMillis() - autoUploadEnabledTimestamp) / 1000;
            tracker.callTracker(
                    TrackerSection.INITIAL_UPLOAD_TIME,
                    "count=" + durationSeconds);
            trackerStore.setInitialAutoUploadDurationPixelSent();
        }
    }

    /**
     * Removes the finished queue rows for the type and resets its data to a new NotificationData;
     * an unknown type is only logged, but it still gets a new entry.
     */
    private void resetType(int type) {
        switch (type) {
            case 1339:
                transferQueueHelper.removeFinishedDownloadItems();
                break;
            case 1341:
                transferQueueHelper.removeFinishedUploadItems(true);
                break;
            case 1337:
                transferQueueHelper.removeFinishedUploadItems(false);
                break;
            default:
                Timber.e("Called method with not supported type: %s", type);
        }
        notificationDatas.put(type, new NotificationData());
    }

    /**
     * Builds new counts from the queue; when total is 0, the other counts stay 0 and are never
     * queried. The paused flag is copied so that a queue change does not clear a pause. If the
     * result equals the stored data, for example a repeated change with total 5, success 3 and
     * failed 1, nothing is redrawn.
     */
    private void checkUploadQueueTable(int type, boolean autoUpload) {
        final NotificationData currentData = notificationDatas.get(type);
        int total = transferQueueHelper.getNumberOfUploadItems(autoUpload);
        int failed = 0;
        int success = 0;
        int temporaryErrors = 0;

        if(total != 0) {
            failed = transferQueueHelper.getNumberOfPermanentlyFailedUploadItems(autoUpload);
            success = transferQueueHelper.getNumberOfFinishedUploadItems(autoUpload);
            temporaryErrors = transferQueueHelper.getNumberOfTemporarilyFailedUploadItems(autoUpload);
        }

        final NotificationData updatedData = new NotificationData(total, success, failed, temporaryErrors,
                currentData.isPaused());
        if (updatedData.equals(currentData)) {
            return;
        }
        notificationDatas.put(type, updatedData);
        updateNotification(type, updatedData);
    }

    /**
     * Works like checkUploadQueueTable for type 1339, with temporary errors always 0.
     */
    private void checkDownloadQueueTable() {
        final NotificationData currentData = notificationDatas.get(1339);
        int total = transferQueueHelper.getNumberOfDownloadItems();
        int failed = 0;
        int success = 0;

        if(total != 0) {
            failed = transferQueueHelper.getNumberOfPermanentlyFailedDownloadItems();
            success = transferQueueHelper.getNumberOfFinishedDownloadItems();
        }

        final NotificationData updatedData = new NotificationData(total, success, failed, 0,
                currentData.isPaused());
        if (updatedData.equals(currentData)) {
            return;
        }
        notificationDatas.put(1339, updatedData);
        updateNotification(1339, updatedData);
    }

    /**
     * Turns any upload queue change into a CheckUploadQueue message; the queue reads themselves
     * happen later, on the scheduler thread.
     */
    StringUriContentObserver uploadQueueContentObserver = new StringUriContentObserver(null) {
        @Override
        public void onChange(String uriString) {
            log("onChange: %s", uriString);
            uploadNotificationEvents.offer(new NotificationMessage.CheckUploadQueue(uriString));
        }
    };

    /**
     * Does the same for the download queue, feeding the download stream.
     */
    StringUriContentObserver downloadQueueContentObserver = new StringUriContentObserver(null) {
        @Override
        public void onChange(String uriString) {
            log("onChange: %s", uriString);
            downloadNotificationEvents.offer(new NotificationMessage.CheckDownloadQueue(uriString));
        }
    };

    /**
     * Stops observing first, then asks the pipeline to hide the download notification and dispose
     * a subscription. offer returns false when a subscriber cannot accept the item, and that case
     * is reported rather than thrown.
     */
    public void unregisterDownloadQueueObserver() {
        context.getContentResolver().unregisterContentObserver(downloadQueueContentObserver);

        if (!downloadNotificationEvents.offer(NotificationMessage.HideDownloadInfo.INSTANCE)) {
            CrashInfo.submitHandledCrash(new RuntimeException("downloadNotificationEvents.offer(HideDownloadInfo) has failed"));
        }
    }

    public void unregisterUploadQueueObserver() {
        context.getContentResolver().unregisterContentObserver(uploadQueueContentObserver);

        if (!uploadNotificationEvents.offer(NotificationMessage.HideUploadInfo.INSTANCE)) {
            CrashInfo.submitHandledCrash(new RuntimeException("uploadNotificationEvents.offer(HideUploadInfo) has failed"));
        }
    }

}
