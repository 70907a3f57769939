package com.meltarix.portal.android.mail.login.view

/**
 *  Generic exception to  handle errors during account setup.
 *  This exception holds the [ErrorType] and the brand the error belongs to.
 */
class AccountSetupException(
    val errorType: ErrorType,
    val eueBrand: String = "unknown"
) : Exception() {

    /**
     * Error categories for account setup; eueBrand defaults to "unknown" when no brand is given.
     */
    enum class ErrorType {
        TYPE_WRONG_CREDENTIALS,
        TYPE_NETWORK_ERROR,
        TYPE_AUTOMATIC_SETUP_UNSUPPORTED,
        TYPE_GENERIC_ERROR,
        TYPE_USER_LOCKED,
        TYPE_ACCOUNT_ALREADY_EXISTS,
        TYPE_SSL_HANDSHAKE_ERROR,
        TYPE_SSL_DATE_ERROR,
        TYPE_USE_AUTHORIZATION_CODE_GRANT,
        TYPE_ACCOUNT_MISSMATCH,
        TYPE_IP_BLOCKED
    }
}
