/*
 * Rewrites the sortingPath of mail folders after their order changes, queuing every update on one
 * MailProviderBatchOperation and committing it once at the end. Both entry points give each listed
 * folder the path that setSortingForSpecifiedLevel builds from its current path, its depth and its
 * list index. defineSubfoldersSortingPath then walks the provider's subfolder lists depth-first,
 * so each subfolder at every level gets a path built from its parent's new one. Each call takes a
 * fresh batch operation from the provider, so calls share nothing but the injected clients.
 */
package com.meltarix.portal.ui.utils

import android.content.OperationApplicationException
import android.os.RemoteException

import com.meltarix.portal.database.MailProviderBatchOperation
import com.meltarix.portal.database.orm.MailFolder
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.helper.FolderHelper.incrementSortingPath
import com.meltarix.portal.helper.FolderHelper.printSortingPath
import com.meltarix.portal.helper.FolderHelper.setSortingForSpecifiedLevel
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementFolderItem

import timber.log.Timber
import javax.inject.Inject

class FolderListPersister @Inject constructor(
    private val folderProviderClient: FolderProviderClient,
    private val mailProviderBatchOperationProvider: MailProviderBatchOperationProvider
) {

    /**
     * Takes first-level folders as MailFolder objects whose list order defines the new positions,
     * so index 0 gets position 0 at that folder's depth.
     */
    fun updateSortingPath(mailFoldersAtFirstLevel: List<MailFolder>) {
        val mailProviderBatchOperation = mailProviderBatchOperationProvider.provideMailProviderBatchOperation()
        mailProviderBatchOperation.reset()

        updateSortingPath(mailProviderBatchOperation, mailFoldersAtFirstLevel)

        commitToDb(mailProviderBatchOperation)
    }

    private fun updateSortingPath(
        batchOperation: MailProviderBatchOperation,
        mailFolders: List<MailFolder>
    ) {
        // sortingPath!! requires every folder to already have a path; a null one throws before
        // commitToDb runs, so no update from this call is written.
        mailFolders.forEachIndexed { position, folder ->
            val currentSortingPath = folder.sortingPath!!
            val editedSortingPath =
                setSortingForSpecifiedLevel(currentSortingPath, folder.depth.toInt(), position)
            batchOperation.updateSortingPath(folder.id, editedSortingPath)
            Timber.v(
                "Save position - %s: %s", printSortingPath(editedSortingPath), folder.path
            )
            // Subfolders are renumbered from the parent's edited path, so moving a parent also
            // moves the paths of its whole subtree in the same batch.
            defineSubfoldersSortingPath(
                folderProviderClient,
                batchOperation,
                editedSortingPath,
                folder.id
            )
        }
    }

    /**
     * Same renumbering as updateSortingPath, but it takes UI items and rereads each folder from
     * the provider by id, so paths start from the stored row rather than from the item.
     */
    internal fun saveFolderPositions(folderList: List<FolderManagementFolderItem>) {
        // toList always builds a new list, so the loop works on a snapshot of the caller's list.
        val orderedList = folderList.toList()

        val mailProviderBatchOperation = mailProviderBatchOperationProvider.provideMailProviderBatchOperation()
        mailProviderBatchOperation.reset()

        Timber.d("Incoming list %s", orderedList)

        orderedList.forEachIndexed { index, folderItem ->

            val folder = folderProviderClient.getMailFolder(folderItem.id)
            // A folder the provider no longer has is skipped, but its index is still used up; for
            // example, items [A, missing, C] give C position 2, not 1.
            folder?.run {
                val currentSortingPath = this.sortingPath!!
                val editedSortingPath =
                    setSortingForSpecifiedLevel(currentSortingPath, this.depth.toInt(), index)
                mailProviderBatchOperation.updateSortingPath(this.id, editedSortingPath)
                Timber.v(
                    "Save folder position - %s: %s",
                    printSortingPath(editedSortingPath),
                    this.path
                )
                defineSubfoldersSortingPath(
                    folderProviderClient,
                    mailProviderBatchOperation,
                    editedSortingPath,
                    this.id
                )
            }
        }
        // A single commit runs only after every folder and subfolder update has been queued.
        commitToDb(mailProviderBatchOperation)
    }

    /**
     * Failures are only logged: neither exception reaches the caller, which cannot tell that the
     * new order was not stored.
     */
    private fun commitToDb(mailProviderBatchOperation: MailProviderBatchOperation) {
        try {
            mailProviderBatchOperation.commit()
        } catch (e: OperationApplicationException) {
            Timber.e(e, "OperationApplicationException - failed to store new order to DB")
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException - failed to store new order to DB")
        }
    }

    private fun defineSubfoldersSortingPath(
        folderProviderClient: FolderProviderClient,
        batchOperation: MailProviderBatchOperation,
        newSortingPath: String,
        parentFolderId: Long
    ) {
        // Each call queries the provider once for this parent's direct subfolders and recurses
        // once per subfolder, so there is one query per folder in the subtree.
        val directSubfolderList = folderProviderClient.getDirectSubfolderList(parentFolderId)
        var oldSortingPath = ""
        directSubfolderList.forEach { subfolder ->
            oldSortingPath = when (oldSortingPath.isEmpty()) {
                // The first subfolder gets the parent's new path with incrementSortingPath of an
                // empty path appended, and each later sibling gets incrementSortingPath of the
                // previous sibling's path, so siblings are numbered in the order the provider
                // returns them.
                true -> newSortingPath + incrementSortingPath(oldSortingPath)
                false -> incrementSortingPath(oldSortingPath)
            }
            batchOperation.updateSortingPath(subfolder.id, oldSortingPath)
            Timber.d(
                "Subfolder position - %s: %s",
                printSortingPath(oldSortingPath),
                subfolder.path
            )
            // Recurses with this subfolder's just-assigned path as the parent path, so each
            // subtree is finished before the next sibling is handled.
            defineSubfoldersSortingPath(
                folderProviderClient,
                batchOperation,
                oldSortingPath,
                subfolder.id
            )
        }
    }

}
