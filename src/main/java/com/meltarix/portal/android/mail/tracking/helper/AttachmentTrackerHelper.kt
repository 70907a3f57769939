package com.meltarix.portal.android.mail.tracking.helper

import kotlin.collections.sortedSetOf
import kotlin.jvm.JvmStatic

object AttachmentTrackerHelper {

    @JvmField
    val MEBIBYTE = 1024 * 1024

    private val TRACKED_ATTACHMENT_SIZES = sortedSetOf(0L, 1L, 2L, 5L, 10L, 20L, 25L, 50L, 100L, 200L, 500L, 1000L, 2000L, 5000L, 10000L, 20000L)
    /**
     * Returns a String of the attachment size clustered into one of the
     * clusters in [AttachmentTrackerHelper.TRACKED_ATTACHMENT_SIZES].
     *
     *
     * The attachment size is downscale to the closest available lower target in MiB,
     * e.g.
     * 1.5 -> 1
     * 25.3 -> 25
     * 50.1 -> 50
     * 80 MiB -> 50
     * 100 MiB -> 100
     * 200 MiB -> 200
     * 500 B -> 0
     * 1.3 MiB -> 1 MiB
     * etc.
     * @param bytes The attachment size in bytes
     * @return A [String] to attach to the url of an event call. Can be directly used as query parameter, does *not* have to be URL
     * encoded.
     */
    @JvmStatic
    fun clusterAttachmentSize(bytes: Number): String {
        // Integer division truncates toward zero, e.g. 1,572,864 bytes (1.5 MiB) gives 1. A
        // negative size gives a negative or zero result here.
        val attachmentSizeMiB = bytes.toLong() / MEBIBYTE
        // floor returns the largest bucket not above the value, e.g. 80 gives 50 and 30000 gives
        // 20000. It is null only for negative input, which then reports 0.
        val clusteredAttachmentSizeMiB = TRACKED_ATTACHMENT_SIZES.floor(attachmentSizeMiB) ?: 0
        return "attachmentsize=$clusteredAttachmentSizeMiB"
    }
}
