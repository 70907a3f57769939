package com.meltarix.portal.android.lib.oauth2.exceptions

/**
 * Too many refresh tokens have been created, so the server refuses to log the user in.
 */
class TokenLimitExceededException(throwable: Throwable) :
        OAuth2LoginException("Too many refresh tokens have been created. Cannot log in.", throwable)
