/*
 * Holds one attachment row's display data plus the save-to-file icon state that the adapter
 * changes through copy. fromAttachmentList maps each Attachment one-to-one and in order, starting
 * every row at NORMAL, and adds no header row.
 */
package com.meltarix.portal.ui.attachment.bottomview

import android.net.Uri
import com.meltarix.portal.ui.attachment.Attachment

data class AttachmentListItemRepresentation(
    val attachmentId: Long,
    val accountId: Long,
    val mailId: Long,
    val fileName: String,
    val fileSize: Long,
    val contentType: String,
    val attachmentUri: String?,
    val temporaryUri: String?,
    val localPathUri: Uri?,
    val saveToFileIconState: SaveToFileIconState = SaveToFileIconState.NORMAL
) {

    companion object Converter {
        fun fromAttachmentList(attachmentList: List<Attachment>): List<AttachmentListItemRepresentation> {
            return attachmentList.map {
                AttachmentListItemRepresentation(
                    it.id,
                    it.accountId,
                    it.mailId,
                    it.name,
                    it.size,
                    it.contentType,
                    it.attachmentUri,
                    it.temporaryUriFactoryUri,
                    it.attachmentLocalPathUri
                )
            }
        }
    }
}
