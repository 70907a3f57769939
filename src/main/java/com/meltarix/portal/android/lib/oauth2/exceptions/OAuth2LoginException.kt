package com.meltarix.portal.android.lib.oauth2.exceptions

/**
 * Represents failures that occur when logging in.
 */
open class OAuth2LoginException internal constructor(message: String, throwable: Throwable) :
        Exception(message, throwable)
