/*
 * Shared login constants: string keys for password, username, login token and service ID, the
 * prefix of a received token, two numeric server error codes, and connection and socket timeouts.
 */
package com.meltarix.portal.android.lib.login;

@SuppressWarnings("WeakerAccess") //defined in library
public class LoginLogicConstants {
    public static final String HEADER_PASSWORD = "password";
    public static final String HEADER_USERNAME = "username";
    public static final String HEADER_LOGINTOKEN = "logintoken";
    public static final String HEADER_SERVICE_ID = "serviceID";
    public static final String RECEIVED_TOKEN_PREFIX = "urn:password:mobiletoken:";
    public static final int USER_LOCKED_ERRORCODE = 21;

    public static final int TIMEOUT_CONNECTION = 30000;
    public static final int TIMEOUT_SOCKET = 30000;

    public static final int INVALID_AUTHENTIFICATION_ERRORCODE = 20;

    /**
     * The private constructor blocks instantiation, so the members are only used statically.
     */
    private LoginLogicConstants() {
    }
}
