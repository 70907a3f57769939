/*
 * Loads an account's mail folders from FolderDao, ordered by their stored sorting path and mapped
 * to MailFolder, and sends folder changes to the server through REST commands. Every suspend
 * method moves its work onto the injected background dispatcher. The two non-suspend methods run
 * on the caller's thread. Command failures surface to the caller as CommandException. Re-sorting
 * reads all folders, passes them to a helper built on the same DAO, and writes each returned
 * sorting path back in one batch.
 */
package com.meltarix.portal.ui.foldermanagement

import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand
import com.meltarix.portal.commands.mail.rest.ChangeFolderExpireDaysRestCommand
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject

class FolderManagementRepo @Inject constructor(
    private val folderDao: FolderDao,
    private val backgroundDispatcher: CoroutineDispatcher,
) {

    /**
     * Built here from the injected DAO rather than injected itself, so it always reads the same
     * database as this repo.
     */
    private val sortHelper = FolderManagementSortHelper(folderDao)

    /**
     * Ordering uses the stored sortingPath, not the folder name, so it reflects whatever the last
     * database sort wrote.
     */
    suspend fun getFolders(accountId: Long): List<MailFolder> = withContext(backgroundDispatcher) {
        folderDao.getRootFoldersWithoutSmartInbox(accountId)
            .sortedBy { it.sortingPath }
            .map { it.toMailFolder(folderDao) }
    }

    suspend fun getSubFolders(parentFolderId: Long): List<MailFolder> =
        withContext(backgroundDispatcher) {
            folderDao.getImmediateSubfolders(parentFolderId)
                .sortedBy { it.sortingPath }
                .map { it.toMailFolder(folderDao) }
        }

    /**
     * Yields null when the DAO has no folder with this id.
     */
    suspend fun getFolder(folderId: Long): MailFolder? = withContext(backgroundDispatcher) {
        folderDao.getFolder(folderId)?.toMailFolder(folderDao)
    }

    /**
     * Not suspend and no dispatcher switch, so callers must already be off the main thread; the
     * batch re-sort below relies on this blocking form.
     */
    fun getAllFoldersForAccount(accountId: Long): List<MailFolder> =
        folderDao.getAllFoldersWithoutSmartInbox(accountId)
            .sortedBy { it.sortingPath }
            .map { it.toMailFolder(folderDao) }

    @Throws(CommandException::class)
    suspend fun createFolder(folderName: String, accountId: Long, parentFolderId: Long) {
        // Any CommandException thrown by doCommand passes out of withContext unchanged to the
        // caller.
        withContext(backgroundDispatcher) {
            AddFolderRestCommand(
                folderName,
                accountId,
                parentFolderId,
            ).doCommand()
        }
    }

    @Throws(CommandException::class)
    suspend fun deleteFolder(accountId: Long, folderId: Long) {
        withContext(backgroundDispatcher) {
            DeleteFolderRestCommand(
                accountId,
                folderId,
            ).doCommand()
        }
    }

    @Throws(CommandException::class)
    suspend fun renameFolder(newFolderName: String, accountId: Long, folderId: Long) {
        withContext(backgroundDispatcher) {
            RenameFolderRestCommand(
                newFolderName,
                accountId,
                folderId,
            ).doCommand()
        }
    }

    @Throws(CommandException::class)
    suspend fun changeExpireTime(newExpireDays: Int, accountId: Long, folderId: Long) {
        withContext(backgroundDispatcher) {
            ChangeFolderExpireDaysRestCommand(
                newExpireDays,
                accountId,
                folderId,
            ).doCommand()
        }
    }

    @JvmOverloads
    fun sortAllFoldersAlphabeticallyInDatabase(
        accountId: Long,
        exceptionClause: ((Exception) -> Unit)? = null,
    ) {
        // The helper's output, not this list, supplies the sorting paths that get written.
        val folders = getAllFoldersForAccount(accountId)

        // Persist the new sorting path of every folder in one batch
        folderDao.applyBatchOperations(
            sortHelper.sortAllFoldersAlphabetically(folders)
                .map {
                    // One update operation per folder the helper returns; exceptionClause, null by
                    // default and dropped in the Java overload, goes to the batch call.
                    folderDao.createUpdateSortingPathOperation(
                        it.id,
                        it.sortingPath,
                    )
                },
            exceptionClause,
        )
    }

    /**
     * Passes the DAO's Boolean result straight back to the caller.
     */
    suspend fun updateFolderSyncState(folderId: Long, sync: Boolean): Boolean =
        withContext(backgroundDispatcher) {
            folderDao.updateFolderSyncState(folderId, sync)
        }
}
