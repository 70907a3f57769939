/*
 * Carries a save status with an optional filename and string resource.
 */
package com.meltarix.portal.ui.attachment.preview

data class AttachmentStatusWrapper(val filename: String? = null,
    val attachmentSaveStatus: AttachmentSaveStatus,
    val stringResourceId: Int = -1)
