package com.meltarix.portal.android.lib.oauth2.exceptions

/**
 * This exception is thrown when the server responds that the account was not found or the password is wrong.
 */
class AccountNotFoundPasswordWrongException(throwable: Throwable) :
        OAuth2LoginException("Account was not found or the password is wrong.", throwable)
