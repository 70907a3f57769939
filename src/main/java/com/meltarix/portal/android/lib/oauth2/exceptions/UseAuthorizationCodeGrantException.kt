package com.meltarix.portal.android.lib.oauth2.exceptions

/**
 * Certain accounts need to use the authorization code grant for authentication. What you call the
 * legacy flow will not allow to login the user.
 *
 * @param throwable the root cause problem.
 */
class UseAuthorizationCodeGrantException(
    throwable: Throwable,
    val eueBrand: String
) : OAuth2LoginException("Use the authorization code grant method for log in.", throwable)
