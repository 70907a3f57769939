/*
 * Bound service that connects the system's sync framework to contacts syncing. Each instance
 * builds its own SyncAdapter in onCreate, pairing the contacts provider with the CardDAV server as
 * the two sync sources. When bound with the setup action, it returns a SyncSetup for the contacts
 * authority, which acts on the RawContacts table.
 */
package com.meltarix.davsync.syncservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncservice.carddav.CardDavSource;
import com.meltarix.davsync.syncservice.carddav.ContactsContractSource;

/**
 * The service the system's sync binds to sync contacts: it hands out the binder of a {@link SyncAdapter} that applies
 * the contacts provider's changes to the CardDAV server and then the server's changes to the provider. Bound with
 * {@link SyncSetup#ACTION}, it hands out the {@link SyncSetup} of the contacts authority.
 */
public final class ContactsSyncService extends Service
{
    /**
     * This adapter belongs to the instance and is rebuilt in every onCreate, unlike the shared
     * static adapter of the calendar service.
     */
    private SyncAdapter<Addressbook> syncAdapter;


    @Override
    public void onCreate()
    {
        super.onCreate();
        // The first factory creates the device-side source and the second creates the server-side
        // source. Both are created anew for each sync run from the given provider, configuration
        // and account.
        syncAdapter = new SyncAdapter<>(getApplicationContext(),
                (context, provider, authorityConfig, account) -> new ContactsContractSource(provider, account),
                (context, provider, authorityConfig, account) -> new CardDavSource(context, authorityConfig, account));
    }


    @Override
    public IBinder onBind(Intent intent)
    {
        if (SyncSetup.ACTION.equals(intent.getAction()))
        {
            // Raw contacts are the rows that carry an account, so wiping deletes from this table.
            return new SyncSetup.Binder(getApplicationContext(), ContactsContract.AUTHORITY, ContactsContract.RawContacts.CONTENT_URI);
        }
        // This is only valid after onCreate has built the adapter.
        return syncAdapter.getSyncAdapterBinder();
    }
}
