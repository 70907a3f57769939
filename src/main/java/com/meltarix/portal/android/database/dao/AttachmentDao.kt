package com.meltarix.portal.android.database.dao

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context

import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.database.converter.toListAndClose
import com.meltarix.portal.android.database.entities.AttachmentEntity
import com.meltarix.portal.android.database.entities.AttachmentEntityConverter
import javax.inject.Inject

/**
 * Dao that persists an [AttachmentEntity].
 */
class AttachmentDao @Inject internal constructor(private val contentResolver: ContentResolver, private val context: Context) {

    /**
     * Insert an [AttachmentEntity].
     */
    @Throws(InsertFailedException::class)
    fun insertAttachment(attachmentEntity: AttachmentEntity): AttachmentEntity {
        // A null result from the provider means the insert failed and is turned into
        // InsertFailedException below.
        val uri = contentResolver.insert(
            MailProvider.getAttachmentUri(context),
            AttachmentEntityConverter.parseToContentValues(attachmentEntity)
        )
        if (uri != null) {
            // The new row id is taken from the last segment of the returned URI; a non-numeric
            // segment makes toLong throw NumberFormatException.
            val id = uri.lastPathSegment!!
            // The entity passed in is left unchanged; the copy returned carries the generated id.
            return attachmentEntity.copy(id = id.toLong())
        } else {
            throw InsertFailedException("Could not insert attachment with success")
        }
    }

    /**
     * Fetches [AttachmentEntity]s from the database.
     */
    @SuppressLint("Recycle")
    fun getAttachments(mailId: Long): List<AttachmentEntity> {
        return contentResolver.query(
            MailProvider.getAttachmentUri(context),
            null,
            "mail_id = ?",
            arrayOf(mailId.toString()),
            null
        ).toListAndClose { AttachmentEntityConverter.parseToSingleRow(this) }
    }

    /**
     * Fetches the [AttachmentEntity] with the provided id from the database.
     */
    fun getAttachment(id: Long): AttachmentEntity? {
        // Returns null when the provider gives no cursor or when no row matches.
        return contentResolver.query(
            MailProvider.getAttachmentUri(context),
            null,
            "_id = ?",
            arrayOf(id.toString()),
            null
        )?.use {
            // When no row matches, null is returned without reaching the converter.
            if (it.moveToFirst()) AttachmentEntityConverter.parseToSingleRow(it) else null
        }
    }

    /**
     * Deletes the [AttachmentEntity] with the provided id from the database
     */
    fun deleteAttachment(id: Long): Boolean {
        // True when at least one row was deleted; false when no row has that id.
        return contentResolver.delete(
            MailProvider.getAttachmentUri(context),
            "_id = ?",
            arrayOf(id.toString())
        ) > 0
    }
}
