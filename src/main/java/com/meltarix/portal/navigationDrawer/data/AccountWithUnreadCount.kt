/*
 * Holds an account's id and name together with its unread count.
 */
package com.meltarix.portal.navigationDrawer.data

data class AccountWithUnreadCount(
    val id: Long,
    val name: String,
    val unreadCount: Int
)
