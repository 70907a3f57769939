/*
 * Base of the added, removed and selected account events: each holds the one account it concerns,
 * set once at construction and read through getAccount.
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * A change of the module's accounts; subscribers of this type get every kind.
 */
public abstract class GenericAccountEvent {

    private final OnlineStorageAccount account;

    protected GenericAccountEvent(OnlineStorageAccount account) {
        this.account = account;
    }

    public OnlineStorageAccount getAccount() {
        return account;
    }
}
