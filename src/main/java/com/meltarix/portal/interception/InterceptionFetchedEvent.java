/*
 * Immutable value passed from the code that fetches an interception page to the code that shows
 * it. It carries the page URL, the one-time-token timestamp and the account UUID, all fixed at
 * construction and only read afterwards. The class applies no checks or units to any of them.
 */
package com.meltarix.portal.interception;

/**
 * Sticky event: an interception page (with its one-time token, made at ottTimestamp) is ready to
 * be shown for the account.
 */
public class InterceptionFetchedEvent {

    private final String interceptionUrl;
    private final long ottTimestamp;
    private final String accountUuid;

    public InterceptionFetchedEvent(String interceptionUrl, long ottTimestamp, String accountUuid) {
        this.interceptionUrl = interceptionUrl;
        this.ottTimestamp = ottTimestamp;
        this.accountUuid = accountUuid;
    }

    public String getInterceptionUrl() {
        return interceptionUrl;
    }

    public long getOttTimestamp() {
        return ottTimestamp;
    }

    public String getAccountUuid() {
        return accountUuid;
    }
}
