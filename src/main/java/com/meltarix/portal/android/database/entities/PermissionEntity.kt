/*
 * Holds a named permission for an account uid; id defaults to -1.
 */
package com.meltarix.portal.android.database.entities

data class PermissionEntity(
    val id: Long = -1,
    val accountUid: String,
    val name: String,
    val status: Int,
    val version: String
)
