/*
 * Holds one folder record: account link, names, counters and sync state.
 */
package com.meltarix.portal.android.database.entities

/**
 * Every property is a var, so an instance can change in place.
 */
data class FolderEntity(
    var id: Long,
    var uid: String,
    var accountId: Long,
    var name: String,
    var path: String?,
    var unreadCount: Long?,
    var starredCount: Long?,
    var messageCount: Long?,
    var type: Int?,
    var isSyncEnabled: Boolean?,
    var parentFolderId: Long?,
    var lastSynced: Long?,
    var depth: Long?,
    var currentlyRefreshing: Boolean?,
    var sortingPath: String,
    var etag: String?,
    var expireDays: Int?
)
