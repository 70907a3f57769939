package com.meltarix.portal.android.mail.draftsync

/**
 * Wrapper class for the [DraftRepresentation] and attached files.
 */
data class DraftWithAttachments(
    val draftRepresentation: DraftRepresentation,
    val attachmentRepresentation: List<AttachmentRepresentation>
)
