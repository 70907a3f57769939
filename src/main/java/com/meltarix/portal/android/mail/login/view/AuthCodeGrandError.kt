/*
 * Lint check for String values that carry an authorization code grant error. Only the listed
 * literals pass, and the SOURCE retention leaves the annotation out of the compiled classes.
 */
package com.meltarix.portal.android.mail.login.view

import androidx.annotation.StringDef

/**
 * The error codes of an authorization code grant (RFC 6749, 4.1.2.1) plus "state_error" for a returned state that
 * does not match the one sent.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    "invalid_request",
    "unauthorized_client",
    "access_denied",
    "unsupported_response_type",
    "invalid_scope",
    "server_error",
    "temporarily_unavailable",
    "state_error"
)
annotation class AuthCodeGrandError
