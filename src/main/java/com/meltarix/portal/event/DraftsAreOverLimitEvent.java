/*
 * Immutable event that holds only the affected account. It carries no draft or count, so receivers
 * must look up any other details themselves.
 */
package com.meltarix.portal.event;

import com.meltarix.portal.account.Account;

/**
 * Posted when the account has more drafts than the server keeps, so the newest could not be saved.
 */
public class DraftsAreOverLimitEvent {

    private final Account account;

    public DraftsAreOverLimitEvent(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
