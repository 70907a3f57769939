package com.meltarix.portal.android.database.entities

/**
 * A row of the account table.
 */
data class AccountEntity(
    val id: Long,
    val uid: String?,
    val name: String?,
    val brand: Int,
    val description: String?,
    val pgpEnabled: Boolean,
    val pgpPossible: Boolean,
    val pgpSyncEnabled: Boolean
)
