package com.meltarix.portal.ui.foldermanagement

import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.entities.FolderEntity

/**
 * The folder management screen's view of a stored folder. Missing values count as none: no
 * parent (-1), top level, not synced, never expiring; the subfolder count is asked of the DAO.
 */
fun FolderEntity.toMailFolder(folderDao: FolderDao): MailFolder = MailFolder(
    id = id,
    name = name,
    path = path.orEmpty(),
    parentFolderId = parentFolderId ?: -1L,
    type = type ?: 7,
    depth = depth ?: 0L,
    sortingPath = sortingPath,
    isSynced = isSyncEnabled ?: false,
    expireDays = expireDays ?: 0,
    subfolderCount = folderDao.getImmediateSubfolderCount(id)
)
