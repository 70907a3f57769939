/*
 * The view model builds one list of these per folder type; HAS_OVERFLOW_MENU is in every such
 * list.
 */
package com.meltarix.portal.ui.foldermanagement.data

/**
 * What the user may do with a folder on the folder management screen; HAS_OVERFLOW_MENU tells
 * that the row offers its actions in a menu at all.
 */
enum class FolderManagementAction {
    HAS_OVERFLOW_MENU,
    RENAME,
    DELETE,
    CHANGE_EXPIRE_DAYS,
    CHANGE_SYNC
}
