package com.meltarix.portal.ui.attachment

import android.database.Cursor
import android.net.Uri
import android.webkit.MimeTypeMap

import com.meltarix.portal.android.database.entities.AttachmentEntity
import com.meltarix.portal.core.protocol.transfer.MimeUtility

import java.util.Locale

import timber.log.Timber

/**
 * Contains helper methods for transforming attachment data to more usable format.
 */
object AttachmentConverter {

    private const val CONTENT_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream"

    private const val CONTENT_TYPE_GENERIC = "*/*"

    /**
     * Extracts needed data from a cursor and returns them into an Attachment.
     *
     * @param attachmentCursor Points to a row, from where the required data should be extracted.
     * @return An attachment containing data from the cursor.
     */
    @JvmStatic
    fun createFromCursor(attachmentCursor: Cursor): Attachment {

        val id = attachmentCursor.getLong(attachmentCursor.getColumnIndex("_id"))
        val name = attachmentCursor.getString(attachmentCursor.getColumnIndex("name"))
        val attachmentUri = attachmentCursor.getString(attachmentCursor.getColumnIndex("attachment_uri"))
        val temporary_uri = attachmentCursor.getString(attachmentCursor.getColumnIndex("temporary_attachment_uri"))
        val size = attachmentCursor.getLong(attachmentCursor.getColumnIndex("size"))
        val status = attachmentCursor.getInt(attachmentCursor.getColumnIndex("status"))
        val attachmentLocalPathUri = getLocalPathUri(attachmentCursor.getString(attachmentCursor.getColumnIndex("local_path_uri")))
        val contentTypeString = attachmentCursor.getString(attachmentCursor.getColumnIndex("content_type"))
        val contentString = attachmentCursor.getString(attachmentCursor.getColumnIndex("name"))
        val mailId = attachmentCursor.getLong(attachmentCursor.getColumnIndex("mail_id"))
        val androidStoreData = attachmentCursor.getString(attachmentCursor.getColumnIndex("android_store_data"))
        val cid = attachmentCursor.getString(attachmentCursor.getColumnIndex("content_id"))
        val inline = attachmentCursor.getInt(attachmentCursor.getColumnIndex("inline")) > 0
        return Attachment(
                id = id,
                name = name,
                attachmentUri = attachmentUri,
                temporaryUriFactoryUri = temporary_uri,
                attachmentLocalPathUri = attachmentLocalPathUri,
                status = status,
                action = -1,
                size = size,
                attachmentId = getAttachmentIdFromCursor(attachmentCursor),
                contentType = getContentType(contentTypeString, contentString),
                mailId = mailId,
                accountId = -333,
                androidStoreData = androidStoreData,
                cid = cid,
                inline = inline
        )
    }

    /**
    * Returns attachmentId if it is not negative, else returns element _id from database.
    */
    @JvmStatic
    fun getAttachmentIdFromCursor(attachmentCursor: Cursor): Long {
        val attachmentId = attachmentCursor.getLong(attachmentCursor.getColumnIndex("attachment_id"))
        return if (attachmentId < 0) attachmentCursor.getLong(attachmentCursor.getColumnIndex("_id"))
        else attachmentId
    }

    /**
     * Parses a localPathUri String and returns the Uri representation.
     *
     * @param localPathUriString Possible valid URI String.
     * @return Uri or null.
     */
    @JvmStatic
    private fun getLocalPathUri(localPathUriString: String?): Uri? {
        // A null column stays null instead of being parsed into a Uri.
        return if (localPathUriString !== null) {
            Uri.parse(localPathUriString)
        } else {
            null
        }
    }

    /**
     * Determines the contentType for attachment.
     * If the original contentType can be mapped it is used in lower case. Otherwise, and also for
     * application/octet-stream and * / *, the extension is used to find a suitable mime type.
     *
     * @param contentTypeString Any contentType.
     * @param name Any filename.
     * @return MimeType for the attachment.
     */
    @JvmStatic
    fun getContentType(contentTypeString: String, name: String): String {
        Timber.v("getContentType %s, %s", contentTypeString, name)

        val mimeTypeMap = MimeTypeMap.getSingleton()
        // Lower-cased with the default locale; this is the result whenever the extension lookup is
        // skipped or finds nothing better.
        var returnedContentType = contentTypeString.toLowerCase(Locale.getDefault())

        if (mimeTypeMap != null && !mimeTypeMap.hasMimeType(contentTypeString) || contentTypeString.startsWith(CONTENT_TYPE_APPLICATION_OCTET_STREAM) || contentTypeString.startsWith(CONTENT_TYPE_GENERIC)) {
            val newMimeType = MimeUtility.getMimeTypeByExtension(name)
            // The extension lookup answering octet-stream adds nothing, so the lowered original is
            // kept; e.g. "APPLICATION/OCTET-STREAM" for "data.bin" stays
            // "application/octet-stream".
            if (CONTENT_TYPE_APPLICATION_OCTET_STREAM != newMimeType) {
                returnedContentType = newMimeType
            }
        }
        Timber.v("returned, %s", returnedContentType)
        return returnedContentType
    }

    /**
     * Unlike cursor rows, the entity path receives a real accountId; id and size must be non-null
     * or this throws.
     */
    @JvmStatic
    fun fromAttachmentEntity(attachmentEntity: AttachmentEntity, accountId: Long): Attachment {
        return Attachment(
                id = attachmentEntity.id!!,
                name = attachmentEntity.name ?: "",
                attachmentUri = attachmentEntity.uri,
                temporaryUriFactoryUri = attachmentEntity.temporaryUri,
                attachmentLocalPathUri = Uri.parse(attachmentEntity.localPathUri ?: ""),
                status = attachmentEntity.status ?: -1,
                size = attachmentEntity.size!!,
                attachmentId = attachmentEntity.attachmentId?.toLong() ?: -1,
                contentType = getContentType(attachmentEntity.contentType ?: "", attachmentEntity.name ?: ""),
                mailId = attachmentEntity.mailId,
                accountId = accountId,
                action = -1,
                androidStoreData = attachmentEntity.androidStoreData,
                cid = attachmentEntity.contentId,
                inline = attachmentEntity.inline.let { it == null || it != 0 }
        )
    }
}
