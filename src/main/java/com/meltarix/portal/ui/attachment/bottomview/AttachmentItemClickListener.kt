/*
 * Row callbacks of the attachment list, identifying each attachment by its ids. The save callbacks
 * also pass the row position so the screen can update that row.
 */
package com.meltarix.portal.ui.attachment.bottomview

/**
 * What the attachment rows under a shown mail report to their screen.
 */
interface AttachmentItemClickListener {
    fun onItemClicked(attachmentId: Long, accountId: Long, mailId: Long, contentType: String?, attachmentName: String?)

    fun onSaveToFileClicked(attachmentId: Long, position: Int)

    fun onSaveToCloudClicked(attachmentId: Long, name: String, mimeType: String, contentDisposition: String, position: Int)
}
