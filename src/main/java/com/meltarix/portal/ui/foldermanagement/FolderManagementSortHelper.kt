/*
 * Orders an account's mail folders and gives each one a sortingPath string. Folders are grouped by
 * parent, and each sibling group is sorted by type position and then by name. The groups are then
 * walked shallowest first, so a parent's path is set before its children build on it. The result
 * is returned flattened in that group order.
 */
package com.meltarix.portal.ui.foldermanagement

import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.helper.FolderHelper
import java.text.Collator
import java.util.Locale

private const val CUSTOM_FOLDER_TYPE = 7

class FolderManagementSortHelper(private val folderDao: FolderDao) {
    fun sortAllFoldersAlphabetically(allFoldersForAccount: List<MailFolder>): List<MailFolder> {
        val foldersThatNeedSorting = allFoldersForAccount
            .groupBy { folder -> folder.parentFolderId }
            .map { (_, foldersWithSameDepth) -> foldersWithSameDepth }
            .map(::sortFolderByTypeAndName)

        return recalculateSortingPathFor(groupsOfSortedFolders = foldersThatNeedSorting).flatten()
    }

    /**
     * Type position decides first, and names only break ties. Names are compared with the default
     * locale's Collator, so folders of one type keep an alphabetical order.
     */
    fun sortFolderByTypeAndName(foldersToSort: List<MailFolder>): List<MailFolder> {
        val locale = Locale.getDefault()
        val collator: Collator = Collator.getInstance(locale)

        return foldersToSort
            .sortedWith(
                compareBy<MailFolder> { folder -> FolderHelper.getDefaultPositionByFolderType(folder.type) }
                    .then { mf1: MailFolder, mf2: MailFolder ->
                        collator.compare(mf1.name, mf2.name)
                    }
            )
    }

    private fun recalculateSortingPathFor(
        groupsOfSortedFolders: List<List<MailFolder>>
    ): List<List<MailFolder>> {
        // Groups come from groupBy, so none is empty and first() always finds an element. Sorting
        // by depth gives parents their paths before their children read them.
        val resultFolders = groupsOfSortedFolders.sortedBy { list -> list.first().depth }

        for (sortedFolderGroup in resultFolders) {
            val parentFolder = getParentFolderIn(groupsOfSortedFolders, sortedFolderGroup.first().parentFolderId)
            val numberOfNonUserFolders = sortedFolderGroup.count { folder ->
                folder.isNotCustomFolder()
            }

            sortedFolderGroup.forEachIndexed { index, mailFolder ->
                mailFolder.sortingPath = calculateSortingPath(mailFolder, parentFolder, numberOfNonUserFolders, index)
            }
        }

        return resultFolders
    }

    private fun getParentFolderIn(groupsOfSortedFolders: List<List<MailFolder>>, parentFolderId: Long): MailFolder? {
        // -1 means no parent, and an id that is not found in any group also yields null.
        if (parentFolderId != -1L) {
            groupsOfSortedFolders.forEach { list ->
                val parent = list.firstOrNull { it.id == parentFolderId }
                if (parent != null) return parent
            }
        }

        return null
    }

    // Each nesting level adds one char to the parent's sorting path.
    private fun calculateSortingPath(
        mailFolder: MailFolder,
        parentFolder: MailFolder?,
        numberOfNonUserFolders: Int,
        index: Int,
    ): String =
        if (mailFolder.isCustomFolder()) {
            if (parentFolder != null) {
                // Example: a parent path "ab" with index 2 gives "ab" plus the char with code 2.
                parentFolder.sortingPath + index.toChar()
            } else {
                // This offsets past the non-custom siblings. With 3 of them, index 4 gives
                // userIndex 1, one step after the custom type's base position.
                val userIndex = index - numberOfNonUserFolders
                require(userIndex >= 0) {
                    "This should never crash 'cos index always >= numberOfNonUserFolders within this if"
                }
                (FolderHelper.getDefaultPositionByFolderType(CUSTOM_FOLDER_TYPE) + userIndex).toChar().toString()
            }
        } else {
            // Non-custom folders get a one-char path from their type alone, whatever their parent
            // or index.
            FolderHelper.getDefaultPositionByFolderType(mailFolder.type).toChar().toString()
        }

    private fun MailFolder.isCustomFolder() = type == CUSTOM_FOLDER_TYPE

    private fun MailFolder.isNotCustomFolder() = type != CUSTOM_FOLDER_TYPE
}
