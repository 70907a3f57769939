/*
 * Distinguishes a successful copy from three kinds of failure.
 */
package com.meltarix.portal.android.mail.compose.data

/** The outcome of copying a shared or picked file into the app's attachment storage. */
enum class AttachmentCopyResultStatus {
    SUCCESS,
    FILE_NOT_FOUND,
    NOT_ENOUGH_SPACE,
    /**
     * The shared file was refused as surreptitious.
     */
    SURREPTITIOUS_FILE
}
