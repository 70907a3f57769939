/*
 * Wraps the selected account in an event; subscribers to this class or to GenericAccountEvent
 * receive it.
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * Posted (sticky) on the event bus when an account was selected.
 */
public class AccountSelectedEvent extends GenericAccountEvent {

    public AccountSelectedEvent(OnlineStorageAccount account) {
        super(account);
    }
}
