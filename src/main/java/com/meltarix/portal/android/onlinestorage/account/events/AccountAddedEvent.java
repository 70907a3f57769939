/*
 * Wraps the added account in an event; subscribers to this class or to GenericAccountEvent receive
 * it.
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * Posted (sticky) on the event bus when an account was added.
 */
public class AccountAddedEvent extends GenericAccountEvent {

    public AccountAddedEvent(OnlineStorageAccount account) {
        super(account);
    }
}
