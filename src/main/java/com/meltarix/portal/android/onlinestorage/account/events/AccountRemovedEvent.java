/*
 * Wraps the removed account in an event; subscribers to this class or to GenericAccountEvent
 * receive it.
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * Posted (sticky) on the event bus when an account was removed.
 */
public class AccountRemovedEvent extends GenericAccountEvent {

    public AccountRemovedEvent(OnlineStorageAccount account) {
        super(account);
    }
}
