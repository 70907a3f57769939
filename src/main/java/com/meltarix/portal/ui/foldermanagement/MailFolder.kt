/*
 * Carries one mail folder's fields. Only sortingPath is var, so sorting can assign it in place.
 */
package com.meltarix.portal.ui.foldermanagement

data class MailFolder(
    val id: Long,
    val name: String,
    val path: String,
    val parentFolderId: Long,
    val type: Int,
    val depth: Long,
    var sortingPath: String,
    val isSynced: Boolean,
    val expireDays: Int,
    val subfolderCount: Int,
)
