/*
 * Converts a folder entity into a drawer folder, putting zero in place of a null type, depth or
 * unread count.
 */
@file:JvmName("DrawerFolderKt")

package com.meltarix.portal.navigationDrawer.data

import com.meltarix.portal.android.database.entities.FolderEntity

fun FolderEntity.toMailFolderForDrawer(): DrawerFolder = DrawerFolder(
        id = id, name = name, type = type ?: 0, depth= depth ?: 0,
        unreadCount = unreadCount ?: 0
)
