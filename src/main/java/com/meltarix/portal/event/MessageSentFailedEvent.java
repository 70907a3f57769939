/*
 * Immutable record of a failed send: the account, the mail id and the throwable that stopped it.
 * The throwable is kept as is, so receivers can inspect its type and message to choose a reaction.
 */
package com.meltarix.portal.event;

import com.meltarix.portal.account.Account;

/**
 * Sticky event: sending the mail with this id from the outbox of the account failed, for this
 * cause.
 */
public class MessageSentFailedEvent {

    private final Account account;
    private final long mailId;
    private final Throwable cause;

    public MessageSentFailedEvent(Account account, long mailId, Throwable cause) {
        this.account = account;
        this.mailId = mailId;
        this.cause = cause;
    }

    public Account getAccount() {
        return account;
    }

    public long getMailId() {
        return mailId;
    }

    public Throwable getCause() {
        return cause;
    }
}
