package com.meltarix.portal.event.stream

import androidx.annotation.StringRes

/**
 * A mail of the account was handed to the server (or failed to be); [messageResId] says which.
 */
data class MailSentEvent(
    val accountId: Long,
    val mailId: Long,
    @StringRes val messageResId: Int,
    val showMessage: Boolean
)
