package com.meltarix.portal.network.responses

/**
 * The letter notice service's state of a user and whether the reminder should be shown.
 */
data class PostAviseUserStateResponse(
    var state: String? = null,
    var showReminder: Boolean = false
)
