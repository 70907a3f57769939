/*
 * Converts attachments between the stored AttachmentEntity row and the
 * ComposeAttachmentRepresentation used while composing. Writing copies fields, stores both URIs as
 * strings and the status as its numeric value, and sets no id. Reading parses the strings back
 * into Uri values and maps the stored status code onto AttachmentStatus. It also fills fields the
 * row lacks: the base64 size, a thumbnail for image files and a fresh uuid.
 */
package com.meltarix.portal.android.mail.compose.attachment

import android.net.Uri
import com.meltarix.portal.android.database.entities.AttachmentEntity
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentSource
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentStatus
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import java.util.UUID
import javax.inject.Inject

class AttachmentEntityConverter @Inject constructor(
    private val attachmentHelper: AttachmentHelper,
    private val thumbnailGenerator: ThumbnailGenerator
) {

    fun convertToAttachmentEntity(mailId: Long, composeAttachment: ComposeAttachmentRepresentation): AttachmentEntity {
        return AttachmentEntity(
            mailId = mailId,
            contentType = composeAttachment.contentType,
            name = composeAttachment.name,
            size = composeAttachment.size,
            status = composeAttachment.attachmentStatus.value,
            localPathUri = composeAttachment.localUri.toString(),
            uri = composeAttachment.uri.toString()
        )
    }

    fun convertFromAttachmentEntity(
        attachmentEntity: AttachmentEntity,
        attachmentSource: AttachmentSource
    ): ComposeAttachmentRepresentation {
        // A null stored URI becomes a Uri parsed from an empty string rather than null, so the
        // representation always gets non-null uri and localUri values.
        val attachmentUri = attachmentEntity.uri?.let { Uri.parse(it) } ?: Uri.parse("")
        val localAttachmentUri = attachmentEntity.localPathUri?.let { Uri.parse(it) } ?: Uri.parse("")
        // Stored status values: 1 = not downloaded, 3 = in progress, anything else = downloaded
        val attachmentStatus =
            when (attachmentEntity.status) {
                1 -> AttachmentStatus.NOT_DOWNLOADED
                3 -> AttachmentStatus.IN_PROGRESS
                else -> AttachmentStatus.DOWNLOADED
            }
        // The image check uses the MIME type guessed from the file name, not the stored
        // contentType; a null name is looked up as an empty string.
        val isImage = attachmentHelper.getMimeTypeFromFileName(attachmentEntity.name ?: "").startsWith("image/")
        // Every call sets a new random uuid, so converting the same row twice yields
        // representations with different uuid values.
        return ComposeAttachmentRepresentation(
            name = attachmentEntity.name,
            id = attachmentEntity.id,
            contentType = attachmentEntity.contentType,
            size = attachmentEntity.size,
            sizeInBase64 = attachmentHelper.calculateBase64Size(attachmentEntity.size!!),
            uri = attachmentUri,
            localUri = localAttachmentUri,
            thumbnailUri = if (isImage) {
                thumbnailGenerator.generateImageThumbnail(localAttachmentUri)
            } else {
                // AttachmentHandler.downloadMissingAttachmentThumbnails treats Uri.EMPTY as "no
                // thumbnail yet" and fetches one from the server for such attachments.
                Uri.EMPTY
            },
            uuid = UUID.randomUUID().toString(),
            attachmentSource = attachmentSource,
            attachmentStatus = attachmentStatus
        )
    }
}
