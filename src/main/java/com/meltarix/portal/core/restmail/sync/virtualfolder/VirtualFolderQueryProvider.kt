/*
 * Looks up a virtual folder by folder type and returns either its remote search terms or a
 * database selection for an account. Both lookups return null when no VirtualFolder is registered
 * for that type.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder

import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder
import dagger.Reusable
import javax.inject.Inject

@Reusable
class VirtualFolderQueryProvider @Inject constructor(
    private val virtualFolders: Map<Int, @JvmSuppressWildcards VirtualFolder>
) {

    fun getVirtualFolderSearchQuery(folderType: Int, accountId: Long): List<String>? {
        return virtualFolders[folderType]?.getRemoteSelection(accountId)
    }

    fun getFolderQuery(folderType: Int, accountId: Long): VirtualFolderSelectionData? {
        return virtualFolders[folderType]?.getDatabaseSelection(accountId)
    }

    // Folder type ids this provider supports
    fun isFolderTypeSupported(folderType: Int): Boolean {
        // The list is fixed and independent of the injected map, so a type can be supported here
        // yet still get null from the lookups above.
        return when (folderType) {
            FolderTypes.FOLDER_TYPE_UNIFIED_INBOX,
            FolderTypes.FOLDER_TYPE_FAVORITES,
            FolderTypes.FOLDER_TYPE_NEWSLETTER,
            FolderTypes.FOLDER_TYPE_GENERAL,
            FolderTypes.FOLDER_TYPE_CONVERSATIONS,
            FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA -> true
            else -> false
        }
    }

    /**
     * Pairs a selection string with its bound arguments, which default to none.
     */
    data class VirtualFolderSelectionData(val selection: String, val selectionArgs: List<String> = emptyList())

    enum class VirtualFolderDataSource {
        DATABASE,
        REMOTE
    }
}
