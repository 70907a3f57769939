package com.meltarix.portal.android.lib.oauth2.exceptions

import org.dmfs.httpessentials.exceptions.ProtocolError
import org.dmfs.oauth2.client.errors.TokenRequestError

internal class ExceptionMapper {

    /**
     * Throws a specific exception when the error received from the request could be attributed to a more
     * precise [OAuth2LoginException].
     * @param error the error thrown by the request. If it contains "invalid_grant" as the error type token and a
     *              supported error code, a corresponding specific exception will be thrown.
     *
     */
    @Throws(OAuth2LoginException::class)
    fun throwSpecificException(error: ProtocolError, eueBrand: String) {
        // Only an invalid_grant token error is mapped, and the check is null-safe, so a null
        // message falls through without throwing.
        if (error is TokenRequestError && error.message?.equals("invalid_grant") == true) {
            // An unmatched description throws nothing and the method returns normally, so callers
            // must still handle the original error themselves.
            when (error.description()) {
                "Perm.USE_AUTHORIZATION_CODE_GRANT" -> throw UseAuthorizationCodeGrantException(error, eueBrand)
                "Perm.TOKEN_LIMIT_EXCEEDED" -> throw TokenLimitExceededException(error)
                "Perm.IP_BLOCKED" -> throw IpBlockedException(error)
                "Perm.ACCOUNT_LOCKED" -> throw AccountLockedException(error)
                "Perm.ACCOUNT_NOT_FOUND_OR_PASSWORD_WRONG" -> throw AccountNotFoundPasswordWrongException(
                    error
                )
            }
        }
    }
}
