/*
 * One folder row's display data, compared field by field when lists are diffed.
 */
package com.meltarix.portal.ui.foldermanagement.data

/**
 * Being a data class, its generated equality decides whether DiffUtilCallBack redraws a row.
 */
internal data class FolderManagementFolderItem(
    override val id: Long,
    val name: String,
    val type: Int,
    val isSynced: Boolean,
    val parenFolderId: Long,
    val resourceId: Int,
    val expireDays: Int,
    val availableActions: List<FolderManagementAction>,
    val subfolderCount: Int
) : FolderManagementItem(id)
