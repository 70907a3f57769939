/*
 * Command exception carrying a numeric error type, one of the TYPE_ constants, and a brand string;
 * the setup commands and AccountTypeDetector throw it and the commands report it by type.
 */
package com.meltarix.portal.commands.login;

import com.meltarix.portal.android.lib.commands.CommandException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AutomaticAccountSetupException extends CommandException {
    private static final long serialVersionUID = -4259859840721415898L;

    /**
     * Codes run from 0 to 10; the setup commands send them as text to app monitoring, so
     * renumbering changes reported data.
     */
    public static final int TYPE_WRONG_CREDENTIALS = 0;
    public static final int TYPE_NETWORK_ERROR = 1;
    public static final int TYPE_AUTOMATIC_SETUP_UNSUPPORTED = 2;
    public static final int TYPE_GENERIC_ERROR = 3;
    public static final int TYPE_USER_LOCKED = 4;
    public static final int TYPE_ACCOUNT_ALREADY_EXISTS = 5;
    public static final int TYPE_SSL_HANDSHAKE_ERROR = 6;
    public static final int TYPE_SSL_DATE_ERROR = 7;
    public static final int TYPE_USE_AUTHORIZATION_CODE_GRANT = 8;
    public static final int TYPE_ACCOUNT_MISSMATCH = 9;
    public static final int TYPE_IP_BLOCKED = 10;

    /**
     * Stays 'unknown' unless the (int, String) constructor sets it.
     */
    private String eueBrand = "unknown";
    /**
     * Constructors without an int leave this at 0, the value of TYPE_WRONG_CREDENTIALS, so a
     * message- or cause-only exception reads as wrong credentials.
     */
    private int errorType;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AutoSetupErrorType {
    }

    public AutomaticAccountSetupException() {
    }

    public AutomaticAccountSetupException(@AutoSetupErrorType int errorType) {
        this.errorType = errorType;
    }

    public AutomaticAccountSetupException(int errorType, String eueBrand) {
        this.errorType = errorType;
        this.eueBrand = eueBrand;
    }

    public AutomaticAccountSetupException(String message) {
        super(message);
    }

    public AutomaticAccountSetupException(String message, Throwable cause) {
        super(message, cause);
    }

    public AutomaticAccountSetupException(Throwable cause) {
        super(cause);
    }

    public int getErrorType() {
        return errorType;
    }

    public String getEueBrand() {
        return eueBrand;
    }
}
