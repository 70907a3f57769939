/*
 * Holds an account's identity record: email, default and pgp flags.
 */
package com.meltarix.portal.android.database.entities

/**
 * Only type is a var; the other fields are fixed.
 */
data class IdentityEntity(
    val id: Long,
    val accountId: Long,
    val uri: String?,
    val email: String,
    val name: String?,
    val status: String?,
    val defaultSender: Boolean,
    val defaultReceiver: Boolean,
    var type: String?,
    val pgpEnabled: Boolean,
    val signatur: String?,
    val entryDate: String?,
    val deletable: Boolean
)
