package com.meltarix.portal.navigationDrawer.data

/**
 * Represents an account as it is shown to the user in the drawer
 */
data class DrawerAccountRepresentation(
    val accountID: Long,
    val name: String,
    val unreadCount: Int,
    var isSelected: Boolean = false
)
