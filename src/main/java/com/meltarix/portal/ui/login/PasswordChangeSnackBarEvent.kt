/*
 * Snackbar request with an integer type, a length defaulting to zero and an optional grant
 * exception.
 */
package com.meltarix.portal.ui.login

import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantException

data class PasswordChangeSnackBarEvent(
    val eventType: Int,
    val showLength: Int = 0,
    val exception: AuthorizationCodeGrantException? = null
)
