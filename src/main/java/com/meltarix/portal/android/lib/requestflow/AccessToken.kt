package com.meltarix.portal.android.lib.requestflow

/**
 * Represents an access token with its expiry information.
 */
class AccessToken(val token: String, val expiryTime: Long)
