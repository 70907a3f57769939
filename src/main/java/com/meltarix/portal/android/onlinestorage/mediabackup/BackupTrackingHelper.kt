/*
 * Reports media backup analytics through Tracker and uses TrackerStore to remember one-time
 * events. The initial pixel reports counts, and sizes when allowed, for the first batch of media
 * queued for auto-upload. Per-item calls report each completed upload. Sizes are included only
 * when an auto-backup account exists and has not opted out.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup

import android.net.Uri

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore
import com.meltarix.portal.android.onlinestorage.transfer.Source

import java.io.File

import javax.annotation.Nullable

import timber.log.Timber
import javax.inject.Inject

class BackupTrackingHelper @Inject constructor(
    private val accountManager: OnlineStorageAccountManager,
    private val tracker: Tracker,
    private val trackerStore: TrackerStore) {

    // Sends the initial auto-upload count (and size) pixels only once.
    fun maybeTrackInitialAutoBackup(mediaToUpload: List<Source>) {
        // The sent flag set at the end of this method makes every later call return here.
        if (trackerStore.isInitialAutoUploadPixelSent) {
            return
        }

        // With nothing to upload, reset the enabled timestamp and mark the initial duration pixel as sent.
        if (mediaToUpload.isEmpty()) {
            // -1 serves as the cleared value of the timestamp.
            if (trackerStore.autoUploadEnabledTimestamp > -1) {
                trackerStore.setAutoUploadEnabledTimestamp(-1)
                trackerStore.setInitialAutoUploadDurationPixelSent()
            }
        }

        var imageCount = 0
        var videoCount = 0
        var imageSize = 0L
        var videoSize = 0L

        // Evaluated once, so every item in the loop uses the same answer.
        val isSizeTrackingAllowed = isSizeTrackingAllowed()

        // File type 1 is an image, 0 a video
        mediaToUpload.forEach {
            // Items with any other fileType are skipped entirely.
            if (1 == it.fileType) {
                imageCount++
                if (isSizeTrackingAllowed) {
                    imageSize += getFileSizeFromUri(it.uri)
                }
            } else if (0 == it.fileType) {
                videoCount++
                if (isSizeTrackingAllowed) {
                    videoSize += getFileSizeFromUri(it.uri)
                }
            }
        }

        Timber.d("Sending Initial Auto Upload Count Pixels. Nice! Images: $imageCount Videos: $videoCount")
        // Example: 3 images totaling 5000 bytes give "count=3&size=5000" when size tracking is
        // allowed, otherwise "count=3".
        var photoLabel = "count=$imageCount"
        var videoLabel = "count=$videoCount"
        if (isSizeTrackingAllowed) {
            Timber.d("Sending Initial Auto Upload Size Pixels. Nice! Images: $imageSize Videos: $videoSize")
            photoLabel += "&" + constructSizeLabel(imageSize)
            videoLabel += "&" + constructSizeLabel(videoSize)
        }
        tracker.callTracker(TrackerSection.INITIAL_UPLOAD_PHOTOS, photoLabel)
        tracker.callTracker(TrackerSection.INITIAL_UPLOAD_VIDEOS, videoLabel)
        trackerStore.setInitialAutoUploadPixelSent()
    }

    /**
     * Automatic transfers report a size for an image (1) or a video (0) and ignore other types;
     * manual transfers report only a success event, whatever the type or size.
     */
    fun maybeTrackAutoUploadItem(isAutomaticTransfer: Boolean, fileType: Int, size: Long) {
        if (isAutomaticTransfer) {
            when (fileType) {
                1 -> tracker.callTracker(TrackerSection.UPLOAD_IMAGE_AUTO, constructSizeLabel(size))
                0 -> tracker.callTracker(TrackerSection.UPLOAD_VIDEO_AUTO, constructSizeLabel(size))
            }
        } else {
            tracker.callTracker(TrackerSection.UPLOAD_SUCCESSFUL)
        }
    }

    @Nullable
    private fun constructSizeLabel(size: Long): String? = if (isSizeTrackingAllowed()) {
        "size=$size"
    } else {
        null
    }

    /**
     * Returns 0 for a null URI, a missing file or an empty one; the URI path is read as a local
     * file path.
     */
    private fun getFileSizeFromUri(uri: Uri?): Long {
        var fileSize = 0L
        uri?.let {
            val file = File(it.path)
            if (file.exists() && file.length() > 0) {
                fileSize = file.length()
            }
        }
        return fileSize
    }

    private fun isSizeTrackingAllowed() = accountManager.autobackupAccount?.let { it.optOutFlag != 1 } ?: false
}
