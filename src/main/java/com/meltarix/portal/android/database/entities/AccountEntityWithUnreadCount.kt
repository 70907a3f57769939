package com.meltarix.portal.android.database.entities

/**
 * A row of the account view: the account with the unread count of its inbox-like folders.
 */
data class AccountEntityWithUnreadCount(
    val id: Long,
    val name: String?,
    val unreadCount: Int
)
