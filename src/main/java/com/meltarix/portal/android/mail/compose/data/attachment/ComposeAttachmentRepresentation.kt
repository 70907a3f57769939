package com.meltarix.portal.android.mail.compose.data.attachment

import android.net.Uri

/**
 * An attachment as the compose screen shows and sends it. [id] is the attachment table's row id once stored,
 * [uuid] tells attachments apart before that.
 */
data class ComposeAttachmentRepresentation(
    val name: String?,
    val id: Long?,
    val contentType: String?,
    val size: Long?,
    val sizeInBase64: Long,
    val uri: Uri,
    val localUri: Uri,
    val thumbnailUri: Uri,
    val uuid: String,
    val attachmentSource: AttachmentSource,
    val attachmentStatus: AttachmentStatus
) {
    /** The row shown while a picked file is still being copied (see AttachmentHandler.createCopyingAttachment). */
    fun isPlaceHolderAttachment() = name == "placeholder_attachment" && attachmentStatus == AttachmentStatus.IN_PROGRESS
}
