package com.meltarix.portal.android.mail.tracking.data

/**
 * [MobsiProfile] contains information about a user.
 */
data class MobsiProfile(
    val hashedAccountId: String,
    val genderShortForm: String,
    val age: Int,
    val addressCountryIso: String,
    val zipCode: String,
    val registeredSince: String,
    val optOut: Int,
    val optedOut: Boolean
)
