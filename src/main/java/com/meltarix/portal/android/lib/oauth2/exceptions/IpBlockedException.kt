package com.meltarix.portal.android.lib.oauth2.exceptions

/**
 * The server refuses to log in from a blocked IP address.
 */
class IpBlockedException(throwable: Throwable) :
        OAuth2LoginException("IP is blocked. Cannot log in.", throwable)
