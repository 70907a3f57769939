/*
 * Error code strings held as constants: the standard OAuth2 invalid_grant code plus several codes
 * with a Perm. prefix.
 */
package com.meltarix.portal.android.lib.oauth2;

public class OAuth2Error {

    public static final String INVALID_GRANT = "invalid_grant";
    public static final String USE_AUTHORIZATION_CODE_GRANT = "Perm.USE_AUTHORIZATION_CODE_GRANT";
    public static final String ACCOUNT_NOT_FOUND_PASSWORD_WRONG = "Perm.ACCOUNT_NOT_FOUND_OR_PASSWORD_WRONG";
    public static final String TOKEN_LIMIT_EXCEEDED = "Perm.TOKEN_LIMIT_EXCEEDED";
    public static final String ACCOUNT_LOCKED = "Perm.ACCOUNT_LOCKED";
    public static final String IP_BLOCKED = "Perm.IP_BLOCKED";

    /**
     * The private constructor keeps this class from being instantiated.
     */
    private OAuth2Error() {

    }
}
