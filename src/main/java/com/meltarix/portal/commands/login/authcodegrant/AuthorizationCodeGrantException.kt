/*
 * Carries an authorization error code. The no-argument form stands for a state mismatch, and
 * isRetryPossible is false only for the five listed codes.
 */
package com.meltarix.portal.commands.login.authcodegrant

import com.meltarix.portal.android.mail.login.view.AuthCodeGrandError

class AuthorizationCodeGrantException constructor(@AuthCodeGrandError val error: String) : Exception(error) {

    constructor() : this("state_error")

    val isRetryPossible: Boolean
        get() = when (error) {
            "invalid_scope", "access_denied", "unsupported_response_type", "unauthorized_client", "invalid_request" -> false
            else -> true
        }

}
