/*
 * Inserts, updates and reads mail rows through the app's content provider, turning them into
 * MailEntity objects with MailEntityConverter. Writes go to the plain mail Uri, while every read
 * uses the extended view Uri, so the entities that come back are parsed from the view's rows and
 * not from the table.
 */
package com.meltarix.portal.android.database.dao

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.database.converter.toListAndClose
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.database.entities.MailEntityConverter
import javax.inject.Inject

@SuppressLint("Recycle")
class MailDao @Inject constructor(private val contentResolver: ContentResolver, private val context: Context) {

    /**
     * On success, returns a copy of the input that carries the new row id. When the provider's
     * insert returns null, this throws InsertFailedException instead.
     */
    @Throws(InsertFailedException::class)
    fun insertMail(mailEntity: MailEntity): MailEntity {
        val uri = contentResolver.insert(
            MailProvider.getMailUri(context),
            MailEntityConverter.parseToContentValues(mailEntity)
        ) ?: throw InsertFailedException("Could not insert mail with success")

        // The id is taken from the last segment of the Uri that insert returned, so a Uri ending
        // in "/42" gives id 42. A missing or non-numeric segment makes this line throw.
        return mailEntity.copy(id = uri.lastPathSegment!!.toLong())
    }

    /**
     * Writes every field that the converter produces, on the row matched by the entity's id.
     * Returns false when no row has that id.
     */
    fun updateMail(updatedMailEntity: MailEntity): Boolean {
        val updatedRows = contentResolver.update(
            MailProvider.getMailUri(context),
            MailEntityConverter.parseToContentValues(updatedMailEntity),
            "_id = ?",
            arrayOf(updatedMailEntity.id.toString())
        )

        return updatedRows > 0
    }

    fun getMails(folderId: Long): List<MailEntity> {
        val whereCondition = "folder_id = ?"
        val selectionArgs = arrayOf(folderId.toString())

        val cursor = contentResolver.query(
            MailProvider.getMailExtendedViewUri(context),
            null,
            whereCondition,
            selectionArgs,
            null
        )

        return cursor.toListAndClose { MailEntityConverter.parseToSingleRow(this) }
    }

    fun getMail(mailId: Long): MailEntity? {
        val selectionArgs = arrayOf(mailId.toString())
        val cursor = contentResolver.query(
            MailProvider.getMailExtendedViewUri(context),
            null,
            "_id = ?",
            selectionArgs,
            null
        )

        return cursor.toListAndClose { MailEntityConverter.parseToSingleRow(this) }.firstOrNull()
    }

    /**
     * Builds one placeholder per uid, so three uids give "uid IN (?,?,?)" and the arguments
     * [accountId, uid1, uid2, uid3]. The accountId comes first because its "?" is the first one in
     * the statement.
     */
    fun getMailsByUuids(accountId: Long, mailUuids: List<String>): List<MailEntity> {
        // one placeholder per uid
        val operationStatement = "account_id = ? AND uid IN (${mailUuids.joinToString(",") { "?" }})"
        val operationArguments = arrayOf(accountId.toString(), *mailUuids.toTypedArray())
        // Returns the newest mails first.
        val sortOrderStatement = "internal_date DESC"
        val cursor = contentResolver.query(
            MailProvider.getMailExtendedViewUri(context),
            null,
            operationStatement,
            operationArguments,
            sortOrderStatement
        )

        return cursor.toListAndClose { MailEntityConverter.parseToSingleRow(this) }
    }
}
