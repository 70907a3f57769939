/*
 * Holds a folder's total and unread message counts, both defaulting to zero.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder

data class VirtualFolderCounts(
    val messageCount: Long = 0,
    val unreadCount: Long = 0
)
