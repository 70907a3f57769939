/*
 * Immutable JSON body for a push registration, filled once through the constructor and read by the
 * converter through its getters.
 */
package com.meltarix.portal.network.requests;

/**
 * Body of a push registration: which account, which kind of push, where to send it (the device's
 * callback URN) and the comma separated folder ids to watch.
 */
public class RegisterPushBody {

    /**
     * All four are final strings, stored as given without checks. folderIds is a single comma
     * separated string, not a list, so callers join the ids themselves.
     */
    private final String accountId;
    private final String type;
    private final String callbackURI;
    private final String folderIds;

    public RegisterPushBody(String accountId, String type, String callbackURI, String folderIds) {
        this.accountId = accountId;
        this.type = type;
        this.callbackURI = callbackURI;
        this.folderIds = folderIds;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getType() {
        return type;
    }

    public String getCallbackURI() {
        return callbackURI;
    }

    public String getFolderIds() {
        return folderIds;
    }
}
