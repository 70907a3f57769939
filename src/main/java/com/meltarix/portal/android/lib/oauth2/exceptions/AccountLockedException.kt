package com.meltarix.portal.android.lib.oauth2.exceptions

/**
 * The server refuses to log in a user whose account is locked.
 */
class AccountLockedException(throwable: Throwable) :
        OAuth2LoginException("This account is locked. Cannot log in.", throwable)
