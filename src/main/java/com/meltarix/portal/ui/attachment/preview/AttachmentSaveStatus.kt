/*
 * The fragment shows a toast for SUCCESS and FAILURE only, never for IN_PROGRESS.
 */
package com.meltarix.portal.ui.attachment.preview

/**
 * Progress of saving an attachment to the device.
 */
enum class AttachmentSaveStatus {
    IN_PROGRESS,
    SUCCESS,
    FAILURE
}
