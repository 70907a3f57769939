package com.meltarix.android.pgp.exception;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Encrypt mail message exception.
 */
public class PrettyGoodException extends Exception {

    /**
     * Stays DEFAULT unless a constructor with a result code is used.
     */
    @ExceptionResultCode
    private int type = DEFAULT;

    /**
     * PGPMessage encryption default failure value.
     */
    public static final int DEFAULT = 0;

    /**
     * Wrong private key password.
     */
    public static final int WRONG_PRIVATE_KEY_PASSWORD = 1;

    /**
     * User did not enter the private key password.
     */
    public static final int NO_PRIVATE_KEY_PASSWORD = 2;

    /**
     * Source-retention IntDef: the allowed codes are checked by lint only, and at runtime any int
     * can still be passed.
     */
    @IntDef({DEFAULT, WRONG_PRIVATE_KEY_PASSWORD, NO_PRIVATE_KEY_PASSWORD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExceptionResultCode{
    }

    /**
     * Constructor.
     *
     * @param message message
     */
    public PrettyGoodException(String message) {
        super(message);
    }

    public PrettyGoodException(String message, @ExceptionResultCode int type) {
        super(message);
        this.type = type;
    }

    /**
     * Constructor.
     *
     * @param message message.
     * @param ex      exception.
     */
    public PrettyGoodException(String message, Exception ex) {
        super(message, ex);
    }

    public PrettyGoodException(String message, Exception ex, @ExceptionResultCode int type) {
        super(message, ex);
        this.type = type;
    }

    public @ExceptionResultCode
    int getExceptionCode() {
        return type;
    }
}
