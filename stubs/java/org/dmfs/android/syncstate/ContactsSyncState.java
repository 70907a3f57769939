/*
 * Stands in for the syncstate library (org.dmfs.android.syncstate), which no registry serves: only the members this
 * app calls, storing the state for real.
 */
package org.dmfs.android.syncstate;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.provider.ContactsContract;

import java.nio.charset.StandardCharsets;

/**
 * The sync state of an account, kept in the contacts provider's {@link ContactsContract.SyncState} table.
 */
public final class ContactsSyncState extends BaseXmlSyncState
{
    private final ContentResolver resolver;
    private final Account account;


    public ContactsSyncState(ContentResolver resolver, Account account)
    {
        this.resolver = resolver;
        this.account = account;
    }


    @Override
    protected String read()
    {
        ContentProviderClient client = resolver.acquireContentProviderClient(ContactsContract.AUTHORITY);
        try
        {
            byte[] data = ContactsContract.SyncState.get(client, account);
            return data == null ? null : new String(data, StandardCharsets.UTF_8);
        }
        catch (android.os.RemoteException e)
        {
            throw new IllegalStateException("Can't read sync state", e);
        }
        finally
        {
            client.close();
        }
    }


    @Override
    protected void write(String state)
    {
        ContentProviderClient client = resolver.acquireContentProviderClient(ContactsContract.AUTHORITY);
        try
        {
            ContactsContract.SyncState.set(client, account, state.getBytes(StandardCharsets.UTF_8));
        }
        catch (android.os.RemoteException e)
        {
            throw new IllegalStateException("Can't write sync state", e);
        }
        finally
        {
            client.close();
        }
    }
}
