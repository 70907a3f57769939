/*
 * Adds to a credentials store a way to drop credentials the server has rejected.
 */
package com.meltarix.davsync.davclient.http.auth;

import org.dmfs.httpessentials.executors.authorizing.CredentialsStore;

/**
 * A {@link CredentialsStore} whose credentials can be invalidated when the server rejects them.
 */
public interface InvalidatingCredentialsStore<CredentialsType> extends CredentialsStore<CredentialsType>
{
    /**
     * After this call the store should not hand out the given credentials again.
     */
    void invalidate(CredentialsType credentials);
}
