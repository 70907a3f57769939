/*
 * Decides when to post a notification promoting automatic backup, using counters kept in
 * AutoBackupAdvertisingPreferences. onMediaStoreChange looks up the newest image. If its ID is
 * above the stored last ID, it counts the image, and in every case it caches the image on this
 * singleton as the thumbnail source. showAdvertisingNotificationIfNeeded needs the advertising
 * flag on, auto upload off, a show count within the limit, a long enough gap since the last show,
 * at least three counted photos and an active Wi-Fi connection. Once the show count passes the
 * limit, it switches the flag off instead.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification;
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import java.util.concurrent.TimeUnit;
import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AutoBackupAdvertising {

    private static final int MINIMUM_NUMBER_OF_PHOTOS_TAKEN_TO_SHOW_ADVERTISING_NOTIFICATION = 3;
    private static final int MAX_NUMBER_OF_TIMES_TO_SHOW_ADVERTISING_NOTIFICATION = 3;
    /**
     * The gap that hasSufficientGap must exceed: 3 minutes in debug builds and 7 days (604,800,000
     * ms) otherwise.
     */
    private static final long MIN_GAP_BETWEEN_NOTIFICATION_SHOWS = HostBuildConfig.isDebug() ?
        TimeUnit.MINUTES.toMillis(3) : TimeUnit.DAYS.toMillis(7);

    private final AutoBackupAdvertisingPreferences preferences;
    private final NetworkUtils networkUtils;
    private final AutoUploadManager autoUploadManager;
    private final AutoBackupAdvertisingNotification advertisingNotification;

    private final AutoBackupAdvertisingMediaStore autoBackupAdvertisingMediaStore;
    /**
     * Set by every onMediaStoreChange call, even when the image is not new, and read by
     * getThumbnail. It stays null until the first such call on this instance, and then the
     * notification gets a null bitmap.
     */
    private AutoBackupAdvertisingMediaStore.MediaStoreImage lastTakenMediaStoreImage;

    @Inject
    public AutoBackupAdvertising(final AutoBackupAdvertisingPreferences preferences, final NetworkUtils networkUtils,
        final AutoBackupAdvertisingNotification advertisingNotification,
        final AutoUploadManager autoUploadManager, final AutoBackupAdvertisingMediaStore autoBackupAdvertisingMediaStore) {
        this.preferences = preferences;
        this.networkUtils = networkUtils;
        this.advertisingNotification = advertisingNotification;
        this.autoUploadManager = autoUploadManager;
        this.autoBackupAdvertisingMediaStore = autoBackupAdvertisingMediaStore;
    }

    @SuppressLint("MissingPermission")
    public void onMediaStoreChange() {
        lastTakenMediaStoreImage = autoBackupAdvertisingMediaStore.getLastTakenImage();
        if (isNewPhotoTaken(lastTakenMediaStoreImage)) {
            preferences.incrementNumberOfPhotosTaken();
            preferences.setLastPhotoId(lastTakenMediaStoreImage.getId());
        }
    }

    private boolean isNewPhotoTaken(AutoBackupAdvertisingMediaStore.MediaStoreImage newMediaStoreImage) {
        // The stored ID defaults to -1, so the first image seen with an ID of 0 or more counts. An
        // image whose ID is not above the recorded one, such as the same newest image reported
        // again, is ignored and leaves the photo count unchanged.
        return newMediaStoreImage != null && newMediaStoreImage.getId() > preferences.getLastPhotoId();
    }

    @SuppressLint("MissingPermission")
    public void showAdvertisingNotificationIfNeeded() {
        if (shouldShowAdvertising()) {
            if (shownLessThanAllowed()) {
                if (hasSufficientGap(preferences.getLastTimeAdvertisingNotificationShowed())
                    && hasSufficientNumberPhotosTaken()
                    && networkUtils.hasActiveWifiConnection()) {
                    showAdvertisingNotification();
                }
            } else {
                // Reached only when the show count is above the limit. Clearing the flag makes
                // shouldShowAdvertising fail on every later call until the flag is set back on or
                // the preferences are cleared.
                setAdvertisingEnabled(false);
            }
        }
    }

    public boolean shownLessThanAllowed() {
        // The comparison includes equality, so stored counts 0 through 3 all pass, and the count
        // can reach 4 before this returns false.
        return preferences.getNumberOfTimesAdvertisingNotificationShowed() <= MAX_NUMBER_OF_TIMES_TO_SHOW_ADVERTISING_NOTIFICATION;
    }

    @SuppressLint("MissingPermission")
    public void showAdvertisingNotification() {
        // Counters change before the notification is posted. The photo count restarts at 0, so
        // three more new photos must be counted before the next show can happen.
        preferences.incrementNumberOfTimesNotificationShowed();
        preferences.setLastTimeAdvertisingNotificationShowed(System.currentTimeMillis());
        preferences.resetNumberOfPhotosTaken();
        advertisingNotification.showNotification(getThumbnail());
    }

    @SuppressLint("MissingPermission")
    private Bitmap getThumbnail() {
        return lastTakenMediaStoreImage != null
            ? autoBackupAdvertisingMediaStore.getBitmapForMediaStoreId(lastTakenMediaStoreImage.getId())
            : null;
    }

    boolean hasSufficientNumberPhotosTaken() {
        return preferences.getNumberPhotosTaken() >= MINIMUM_NUMBER_OF_PHOTOS_TAKEN_TO_SHOW_ADVERTISING_NOTIFICATION;
    }

    boolean hasSufficientGap(final long lastTimeAdvertisingNotificationShowed) {
        // With the default stored time of 0, the elapsed value is the current epoch time, which is
        // far above either gap, so a first show is never held back here.
        final long timeElapsed = System.currentTimeMillis() - lastTimeAdvertisingNotificationShowed;
        return timeElapsed > MIN_GAP_BETWEEN_NOTIFICATION_SHOWS;
    }

    public void setAdvertisingEnabled(final boolean isAdvertisingEnabled) {
        preferences.setAutoBackupAdvertisingEnabled(isAdvertisingEnabled);
    }

    private boolean shouldShowAdvertising() {
        return preferences.isAutoBackupAdvertisingEnabled() &&
            !autoUploadManager.isAutoUploadEnabled();
    }
}
