package com.meltarix.portal.android.mail.contracts

/**
 * Identifies the account whose module data is removed when the account is removed.
 */
data class AccountCleaningData(
    val accountId: Long,
    val accountUuid: String
)
