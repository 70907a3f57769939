/*
 * Reads and updates mail folder rows through the app's content provider, returning them as
 * FolderEntity objects parsed by FolderEntityConverter. Each query builds a Uri from MailProvider
 * and a "?" selection, then hands the cursor to toListAndClose. Sorting-path changes are not
 * written at once: createUpdateSortingPathOperation only builds operations, which the caller
 * collects and passes to applyBatchOperations. The sync flag is the only value written directly,
 * through updateFolderSyncState.
 */
package com.meltarix.portal.android.database.dao

import android.annotation.SuppressLint
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.database.sqlite.SQLiteException
import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.database.converter.toListAndClose
import com.meltarix.portal.android.database.entities.FolderEntity
import com.meltarix.portal.android.database.entities.FolderEntityConverter
import javax.inject.Inject

/**
 * Folder Data Access Object.
 */
class FolderDao @Inject constructor(private val contentResolver: ContentResolver, private val context: Context) {

    /**
     * Column list used only by getAllFoldersWithoutSmartInbox. The other queries pass a null
     * projection, which asks the provider for every column.
     */
    private val folderProjection = arrayOf(
        "_id", "uid", "account_id", "name",
        "unread_count", "starred_count", "message_count",
        "type", "is_sync_enabled", "parent_folder_id",
        "last_synced", "sorting_path", "depth",
        "currently_refreshing", "expire_days"
    )

    @SuppressLint("Recycle")
    fun getFoldersByType(accountId: Long, folderType: Int): List<FolderEntity> {
        // Both values go in as strings to fill the two placeholders in order, so accountId 3 and
        // folderType 5 become ["3", "5"].
        val selectionArgs = arrayOf(accountId.toString(), folderType.toString())
        val cursor = contentResolver.query(
            MailProvider.getFolderUri(context),
            null,
            "account_id=? AND type=?",
            selectionArgs,
            null
        )

        return cursor.toListAndClose { FolderEntityConverter.parseToSingleRow(this) }
    }

    @SuppressLint("Recycle")
    fun getRootFoldersWithoutSmartInbox(accountId: Long): List<FolderEntity> {
        // not a smart inbox virtual folder and without a parent folder
        val selectionArgs = arrayOf(
            accountId.toString(),
            0.toString(),
            (-1L).toString()
        )
        // With accountId 7 the arguments are ["7", "0", "-1"], so a root folder here is one whose
        // parent_folder_id is stored as -1.
        val cursor = contentResolver.query(
            MailProvider.getFolderUri(context),
            null,
            "account_id=? AND is_smart_inbox_virtual_folder=? AND parent_folder_id=?",
            selectionArgs,
            null
        )

        return cursor.toListAndClose { FolderEntityConverter.parseToSingleRow(this) }
    }

    @SuppressLint("Recycle")
    fun getVirtualFolders(accountId: Long): List<FolderEntity> {
        // The argument 1 selects only the smart inbox virtual folders, the opposite of the 0 used
        // by the two "WithoutSmartInbox" queries.
        val selectionArgs = arrayOf(accountId.toString(), 1.toString())
        val cursor = contentResolver.query(
            MailProvider.getFolderUri(context),
            null,
            "account_id=? AND is_smart_inbox_virtual_folder=?",
            selectionArgs,
            null
        )

        return cursor.toListAndClose { FolderEntityConverter.parseToSingleRow(this) }
    }

    @SuppressLint("Recycle")
    fun getAllFoldersWithoutSmartInbox(accountId: Long): List<FolderEntity> {
        val selectionArgs = arrayOf(accountId.toString(), 0.toString())
        // This is the only query that limits its columns, so FolderEntityConverter receives just
        // the fields named in folderProjection.
        val cursor = contentResolver.query(
            MailProvider.getFolderUri(context),
            folderProjection,
            "account_id=? AND is_smart_inbox_virtual_folder=?",
            selectionArgs,
            null
        )

        return cursor.toListAndClose { FolderEntityConverter.parseToSingleRow(this) }
    }

    @SuppressLint("Recycle")
    fun getImmediateSubfolders(parentFolderId: Long): List<FolderEntity> {
        // This matches only direct children on parent_folder_id, so grandchildren are not
        // included.
        val selectionArgs = arrayOf(parentFolderId.toString())
        val cursor = contentResolver.query(
            MailProvider.getFolderUri(context),
            null,
            "parent_folder_id=?",
            selectionArgs,
            null
        )

        return cursor.toListAndClose { FolderEntityConverter.parseToSingleRow(this) }
    }

    @SuppressLint("Recycle")
    fun getImmediateSubfolderCount(parentFolderId: Long): Int {
        val selectionArgs = arrayOf(parentFolderId.toString())
        // The query fetches the full matching rows, and only the row count is read from them.
        val cursor = contentResolver.query(
            MailProvider.getFolderUri(context),
            null,
            "parent_folder_id=?",
            selectionArgs,
            null
        )

        // Stays 0 when the query returns a null cursor.
        var count = 0

        // use closes the cursor after the count is read, even if reading throws.
        cursor?.use {
            count = it.count
        }

        return count
    }

    @SuppressLint("Recycle")
    fun getFolder(folderId: Long): FolderEntity? {
        val selectionArgs = arrayOf(folderId.toString())
        val cursor = contentResolver.query(
            MailProvider.getFolderUri(context),
            null,
            "_id=?",
            selectionArgs,
            null
        )

        // Matching on _id gives at most one row, so this returns null when no folder has that id.
        return cursor.toListAndClose { FolderEntityConverter.parseToSingleRow(this) }.firstOrNull()
    }

    /**
     * Only builds the update without running it. The caller must pass it to applyBatchOperations,
     * or to another applyBatch call, for the change to be stored.
     */
    fun createUpdateSortingPathOperation(folderId: Long, newSortingPath: String): ContentProviderOperation {
        return ContentProviderOperation.newUpdate(MailProvider.getFolderUri(context))
            .withSelection("_id=?", arrayOf(folderId.toString()))
            .withValue("sorting_path", newSortingPath)
            .build()
    }

    /**
     * Targets the row through the single-folder Uri, so no selection is passed. Returns false when
     * no row was changed, for example when the id does not exist.
     */
    fun updateFolderSyncState(folderId: Long, sync: Boolean): Boolean {
        val values = ContentValues()
        values.put("is_sync_enabled", sync)

        val updatedRows = contentResolver.update(
            MailProvider.getSingleFolderUri(context, folderId),
            values,
            null,
            null
        )

        return updatedRows > 0
    }

    /**
     * Runs all operations in one applyBatch call on MailProvider's authority, so the operations
     * should be built against that provider's Uris, as createUpdateSortingPathOperation does.
     */
    fun applyBatchOperations(batchOperations: List<ContentProviderOperation>, exceptionClause: ((Exception) -> Unit)?) {
        try {
            // applyBatch takes an ArrayList, so the list is copied into one.
            contentResolver.applyBatch(MailProvider.getAuthority(context), ArrayList(batchOperations))
        } catch (exception: OperationApplicationException) {
            exceptionClause?.invoke(exception)
        } catch (exception: SQLiteException) {
            exceptionClause?.invoke(exception)
        }
    }
}
