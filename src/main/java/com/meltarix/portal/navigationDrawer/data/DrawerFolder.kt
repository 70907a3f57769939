/*
 * Plain drawer folder values; the type, depth and unread count are never null.
 */
package com.meltarix.portal.navigationDrawer.data

data class DrawerFolder(
        val id: Long,
        val name: String,
        val type: Int,
        val depth: Long,
        val unreadCount: Long
)
