/*
 * Reads an account's folders from the DAO on the injected background dispatcher, sorts them in
 * memory and converts each into a DrawerFolder; regular and virtual folders are fetched and
 * ordered separately.
 */
package com.meltarix.portal.navigationDrawer.repo

import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.entities.FolderEntity
import com.meltarix.portal.navigationDrawer.data.DrawerFolder
import com.meltarix.portal.navigationDrawer.data.VirtualFolderSortOrder
import com.meltarix.portal.navigationDrawer.data.toMailFolderForDrawer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject

class NavigationDrawerRepo @Inject constructor(private val backgroundDispatcher: CoroutineDispatcher, private val folderDao: FolderDao) {

    /**
     * sortedBy is stable, so folders with equal sortingPath keep the order the DAO returned.
     */
    suspend fun getNonVirtualFolders(accountId: Long): List<DrawerFolder> = withContext(backgroundDispatcher) {
        return@withContext folderDao.getAllFoldersWithoutSmartInbox(accountId)
            .sortedBy { it.sortingPath }
            .mapToDrawerFolder()
    }

    /**
     * Order comes from the rank given for each folder's type; equal ranks keep DAO order.
     */
    suspend fun getVirtualFolders(accountId: Long): List<DrawerFolder> = withContext(backgroundDispatcher) {
        return@withContext folderDao.getVirtualFolders(accountId)
            .sortedBy { VirtualFolderSortOrder.getVirtualFolderOrderByType(it.type) }
            .mapToDrawerFolder()
    }

    /**
     * Both queries use this helper, so regular and virtual folders convert the same way.
     */
    private fun List<FolderEntity>.mapToDrawerFolder(): List<DrawerFolder> = this.map { folder ->
        folder.toMailFolderForDrawer()
    }
}
