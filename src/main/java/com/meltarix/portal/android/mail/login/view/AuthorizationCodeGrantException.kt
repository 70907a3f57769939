package com.meltarix.portal.android.mail.login.view

import com.meltarix.portal.android.mail.login.R

/**
 * Without an explicit code the error is "state_error", which counts as retryable and has its own
 * message.
 */
class AuthorizationCodeGrantException(@AuthCodeGrandError val error: String = "state_error") : Exception(error) {

    /**
     * The five listed codes are treated as final; any other code, including unknown ones, allows a
     * retry.
     */
    fun isRetryPossible(): Boolean {
        return when (error) {
            "invalid_scope",
            "access_denied",
            "unsupported_response_type",
            "unauthorized_client",
            "invalid_request" -> false
            else -> true // All other errors are considered retryable
        }
    }

    /**
     * Maps [error] code to a string resource that can be displayed to the user.
     * E.g. "invalid_request" to R.string.changePasswordErrorAuthGrantErrorInvalidRequest
     *
     * @return string resource id or R.string.changePasswordErrorAuthGrantErrorGenericMessage if no mapping was found.
     */
    fun localizedErrorMessage(): Int {
        // Codes not listed here, including unknown ones, map to the generic message, so a new code
        // needs its own entry to get specific text.
        return when (error) {
            "server_error" -> R.string.changePasswordError_auth_grant_error_server_error
            "temporarily_unavailable" -> R.string.changePasswordError_auth_grant_error_temporarily_unavailable
            "invalid_scope" -> R.string.changePasswordErrorAuth_grant_error_invalid_scope
            "access_denied" -> R.string.changePasswordErrorAuthGrantErrorAccessDenied
            "unsupported_response_type" -> R.string.changePasswordErrorAuthGrantErrorUnsupportedResponseType
            "unauthorized_client" -> R.string.changePasswordErrorAuthGrantErrorUnauthorizedClient
            "state_error" -> R.string.changePasswordError_auth_grant_error_state_error
            "invalid_request" -> R.string.changePasswordErrorAuthGrantErrorInvalidRequest
            else -> R.string.changePasswordErrorAuthGrantErrorGenericMessage // generic error
        }
    }
}
