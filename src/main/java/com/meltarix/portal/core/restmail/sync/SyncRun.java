/*
 * Immutable value for one sync request: the account, the folder id and whether the run is forced.
 * toString leaves the account out and prints only the folder id and the force flag, e.g.
 * SyncRun{folderId=7, force=true}.
 */
package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.account.Account;

/**
 * One requested sync of a folder of an account.
 */
public class SyncRun {

    private final Account account;
    private final long folderId;
    private final boolean force;

    public SyncRun(Account account, long folderId, boolean force) {
        this.account = account;
        this.folderId = folderId;
        this.force = force;
    }

    public Account getAccount() {
        return account;
    }

    public long getFolderId() {
        return folderId;
    }

    public boolean isForce() {
        return force;
    }

    @Override
    public String toString() {
        return "SyncRun{folderId=" + folderId + ", force=" + force + "}";
    }
}
