package com.meltarix.portal.android.mail.draftsync

import com.meltarix.portal.android.mail.draftsync.enums.DraftAttachmentSourceType

/**
 * Attachment of a draft as exchanged with the host app.
 */
data class AttachmentRepresentation(
    val id: Long?,
    val name: String?,
    val attachmentUri: String?,
    val thumbnailUri: String?,
    val size: Long?,
    val contentType: String?,
    val draftSourceType: DraftAttachmentSourceType?
)
