/*
 * Bound service that connects the system's sync framework to calendar syncing. One SyncAdapter is
 * built per process. It pairs the device calendar provider with the CalDAV server as its two sync
 * sources, each created by a factory for every sync run. When bound with the setup action, the
 * service instead returns a SyncSetup for the calendar authority, which acts on the Calendars
 * table.
 */
package com.meltarix.davsync.syncservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncservice.caldav.CalDavSource;
import com.meltarix.davsync.syncservice.caldav.CalendarContractSource;

/**
 * The service the system's sync binds to sync calendars: it hands out the binder of a {@link SyncAdapter} that applies
 * the calendar provider's changes to the CalDAV server and then the server's changes to the provider. Bound with
 * {@link SyncSetup#ACTION}, it hands out the {@link SyncSetup} of the calendar authority.
 */
public final class CalendarSyncService extends Service
{
    /**
     * This lock guards the lazy creation of the static adapter across service instances.
     */
    private static final Object LOCK = new Object();
    /**
     * The adapter is static, so every instance of this service in the process shares it.
     */
    private static SyncAdapter<CalendarCollection> syncAdapter;


    @Override
    public void onCreate()
    {
        super.onCreate();
        synchronized (LOCK)
        {
            // Only the first onCreate in the process builds the adapter, and later instances reuse
            // it.
            if (syncAdapter == null)
            {
                // The first factory creates the provider-side source and the second creates the
                // server-side source. The application context is used so the adapter does not hold
                // this service.
                syncAdapter = new SyncAdapter<>(getApplicationContext(),
                        (context, provider, authorityConfig, account) -> new CalendarContractSource(provider, account),
                        (context, provider, authorityConfig, account) -> new CalDavSource(context, authorityConfig, account));
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent)
    {
        if (SyncSetup.ACTION.equals(intent.getAction()))
        {
            // Each setup bind returns a new binder. Its account data lives in the Calendars table.
            return new SyncSetup.Binder(getApplicationContext(), CalendarContract.AUTHORITY, CalendarContract.Calendars.CONTENT_URI);
        }
        // Every other bind gets the shared adapter's binder.
        return syncAdapter.getSyncAdapterBinder();
    }
}
