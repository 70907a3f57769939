/*
 * Immutable message holding an account's user name and the code for why it must be logged out, set
 * once by the constructor and only read through getters.
 */
package com.meltarix.portal.android.lib.event;

/**
 * Posted when an account has to be logged out; the error code tells why (21: account locked,
 * otherwise the credentials are no longer valid).
 */
public class ForceLogoutEvent {

    private final String userName;
    private final int errorCode;

    public ForceLogoutEvent(String userName, int errorCode) {
        this.userName = userName;
        this.errorCode = errorCode;
    }

    public String getUserName() {
        return userName;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
