/*
 * Turns one attachment cursor row into a mail-list attachment item. It reads the name, mail id and
 * content type columns, resolves the content type and file type info from them, and strips the
 * extension from names of known formats.
 */
package com.meltarix.portal.database.providers.clients

import android.content.Context
import android.database.Cursor
import com.meltarix.portal.android.mail.mailutils.FileTypeInfoRes
import com.meltarix.portal.ui.attachment.AttachmentConverter
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView

object MailListAttachmentConverter {

    @JvmStatic
    fun createFromCursor(context: Context, attachmentCursor: Cursor): MailListAttachmentView.DataItem {
        // Reads the cursor's current row, so the caller must position it first.
        val fileName = attachmentCursor.getString(attachmentCursor.getColumnIndex("name"))
        val messageId = attachmentCursor.getLong(attachmentCursor.getColumnIndex("mail_id"))
        val rawFileContentType = attachmentCursor.getString(
            attachmentCursor.getColumnIndex("content_type")
        )
        val rawFilename = attachmentCursor.getString(attachmentCursor.getColumnIndex("name"))
        val fileContentType = AttachmentConverter.getContentType(rawFileContentType, rawFilename)
        val fileTypeInfoRes = FileTypeInfoRes(context, fileContentType, fileName)
        // Only known formats lose their extension, so "report.pdf" becomes "report" when its type
        // is recognised; unknown types keep the full name.
        val fileNameWithoutExtension = if (fileTypeInfoRes.isKnownFormat) removeExtension(fileName) else fileName
        val fileTypeIconRes = fileTypeInfoRes.iconMiniAttrRes
        val attachmentId = AttachmentConverter.getAttachmentIdFromCursor(attachmentCursor)

        return MailListAttachmentView.DataItem(fileNameWithoutExtension, fileTypeIconRes, attachmentId, messageId)
    }

    private fun removeExtension(fileName: String): String {
        val posOfExtensionMarker = fileName.lastIndexOf('.')
        // Cuts at the last dot, so "a.tar.gz" gives "a.tar"; a name without a dot comes back
        // unchanged.
        return if (posOfExtensionMarker != -1) {
            fileName.substring(0, posOfExtensionMarker)
        } else {
            fileName
        }
    }
}
