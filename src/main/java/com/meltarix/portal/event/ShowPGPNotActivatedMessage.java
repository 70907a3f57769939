/*
 * Immutable event that names the account only by its numeric id, not by an account object.
 */
package com.meltarix.portal.event;

/**
 * Sticky event: the account tried a PGP action while PGP is not set up for it.
 */
public class ShowPGPNotActivatedMessage {

    private final long accountId;

    public ShowPGPNotActivatedMessage(long accountId) {
        this.accountId = accountId;
    }

    public long getAccountId() {
        return accountId;
    }
}
