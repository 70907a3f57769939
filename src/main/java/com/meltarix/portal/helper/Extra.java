/*
 * String keys for extras carrying the account UUID, a launched-from-notification marker and an
 * inbox-only option.
 */
package com.meltarix.portal.helper;

/**
 * Container class for extra names.
 */
@Deprecated
public class Extra {

    public static final String ACCOUNT_UUID = "ACCOUNT_UUID";

    public static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";

    public static final String INBOX_ONLY = "INBOX_ONLY";

    private Extra() {}
}
