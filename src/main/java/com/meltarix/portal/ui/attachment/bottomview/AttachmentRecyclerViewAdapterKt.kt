/*
 * Shared constants, the placeholder header item and the diff rule used by the attachment adapter
 * and divider decoration.
 */
package com.meltarix.portal.ui.attachment.bottomview

import androidx.recyclerview.widget.DiffUtil

internal const val HEADER_ITEM_POSITION = 0

internal const val NUMBER_OF_HEADERS = 1

/**
 * Recognised by data-class equality in submitList; its attachmentId of -1 is what areItemsTheSame
 * compares when matching it against other rows.
 */
internal val headerListItem = AttachmentListItemRepresentation(
    attachmentId = -1,
    accountId = -1,
    mailId = -1,
    fileName = "",
    fileSize = -1,
    contentType = "",
    attachmentUri = null,
    temporaryUri = null,
    localPathUri = null,
    saveToFileIconState = SaveToFileIconState.NORMAL
)

internal val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AttachmentListItemRepresentation>() {
    override fun areItemsTheSame(
        oldItem: AttachmentListItemRepresentation,
        newItem: AttachmentListItemRepresentation
    ): Boolean {
        return oldItem.attachmentId == newItem.attachmentId
    }

    override fun areContentsTheSame(
        oldItem: AttachmentListItemRepresentation,
        newItem: AttachmentListItemRepresentation
    ): Boolean {
        // Only these five fields count as content, so a change limited to the ids, temporaryUri or
        // localPathUri does not mark the row as changed.
        return oldItem.fileName == newItem.fileName
                && oldItem.fileSize == newItem.fileSize
                && oldItem.contentType == newItem.contentType
                && oldItem.attachmentUri == newItem.attachmentUri
                && oldItem.saveToFileIconState == newItem.saveToFileIconState
    }
}
