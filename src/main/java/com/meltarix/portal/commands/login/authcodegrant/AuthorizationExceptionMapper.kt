/*
 * Turns an authorization error code into a localized message for the user. Each of the eight known
 * codes maps to its own string resource, including state_error, which
 * AuthorizationCodeGrantException uses for its no-argument form. Any other code gets the generic
 * message.
 */
package com.meltarix.portal.commands.login.authcodegrant

import android.content.Context

import com.meltarix.portal.android.mail.login.view.AuthCodeGrandError

import de.web.mobile.android.mail.R

class AuthorizationExceptionMapper(private val context: Context) {

    fun mapErrorCodeToLocalizedMessage(@AuthCodeGrandError error: String): String {
        // The generic message is looked up on every call, even when a specific code matches, and
        // is used only by the else branch.
        val errorMessage = context.getString(R.string.change_password_error_auth_grant_error_generic_message)
        return when (error) {
            "server_error" -> context.getString(R.string.change_password_error_auth_grant_error_server_error)
            "temporarily_unavailable" -> context.getString(R.string.change_password_error_auth_grant_error_temporarily_unavailable)
            "invalid_scope" -> context.getString(R.string.change_password_error_auth_grant_error_invalid_scope)
            "access_denied" -> context.getString(R.string.change_password_error_auth_grant_error_access_denied)
            "unsupported_response_type" -> context.getString(R.string.change_password_error_auth_grant_error_unsupported_response_type)
            "unauthorized_client" -> context.getString(R.string.change_password_error_auth_grant_error_unauthorized_client)
            "state_error" -> context.getString(R.string.change_password_error_auth_grant_error_state_error)
            "invalid_request" -> context.getString(R.string.change_password_error_auth_grant_error_invalid_request)
            else -> errorMessage
        }
    }

}
