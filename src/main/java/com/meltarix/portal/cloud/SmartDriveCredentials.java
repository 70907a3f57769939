/*
 * Holds the three values the cloud module needs for one mail account in an immutable object. There
 * are no setters, and the constructor does not check for null.
 */
package com.meltarix.portal.cloud;

import android.accounts.Account;

/**
 * What the cloud module needs to act for a mail account: the account's uuid, its Android account
 * and its mobile context endpoint.
 */
public class SmartDriveCredentials {

    private final String accountUuid;
    private final Account account;
    private final String contextEndpoint;

    /**
     * The values are stored as given. A null argument later comes back unchanged from its getter.
     */
    public SmartDriveCredentials(String accountUuid, Account account, String contextEndpoint) {
        this.accountUuid = accountUuid;
        this.account = account;
        this.contextEndpoint = contextEndpoint;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public Account getAccount() {
        return account;
    }

    public String getContextEndpoint() {
        return contextEndpoint;
    }
}
