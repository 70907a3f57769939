/*
 * Immutable event naming the sent mail by its id together with the account whose outbox held it. A
 * receiver needs both fields to identify the mail.
 */
package com.meltarix.portal.event;

import com.meltarix.portal.account.Account;

/**
 * Sticky event: the mail with this id left the outbox of the account.
 */
public class MessageSentCompletedEvent {

    private final Account account;
    private final long mailId;

    public MessageSentCompletedEvent(Account account, long mailId) {
        this.account = account;
        this.mailId = mailId;
    }

    public Account getAccount() {
        return account;
    }

    public long getMailId() {
        return mailId;
    }
}
