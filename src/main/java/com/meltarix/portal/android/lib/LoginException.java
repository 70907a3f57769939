/*
 * Carries a status and a reason code next to the usual message and cause, both fixed when the
 * exception is built.
 */
package com.meltarix.portal.android.lib;

/**
 * Thrown when the user could not be logged in. The status tells the kind of failure (0: the user is
 * logged out, 1: bad setup, 2: temporary failure); the reason carries the detail code (20: invalid
 * grant, 21: account locked).
 */
public class LoginException extends Exception {

    private final int status;
    private final int reason;

    /**
     * Builds the message from the codes; for example, status 1 and reason 21 give "Login failed,
     * status 1, reason 21".
     */
    public LoginException(int status, int reason) {
        super("Login failed, status " + status + ", reason " + reason);
        this.status = status;
        this.reason = reason;
    }

    /**
     * The constructors that take a message leave the reason at 0.
     */
    public LoginException(int status, String message) {
        super(message);
        this.status = status;
        this.reason = 0;
    }

    /**
     * The message becomes the cause's toString, as with Exception(Throwable).
     */
    public LoginException(Throwable cause, int status, int reason) {
        super(cause);
        this.status = status;
        this.reason = reason;
    }

    public LoginException(Throwable cause, int status, String message) {
        super(message, cause);
        this.status = status;
        this.reason = 0;
    }

    public int getStatus() {
        return status;
    }

    public int getReason() {
        return reason;
    }
}
