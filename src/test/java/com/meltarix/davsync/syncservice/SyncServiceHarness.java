/*
 * Sets up what a sync test needs and then runs syncs the way the system does. The constructor, in
 * order: logs in a test user; registers the row store for one authority; makes the server accept
 * the user's tokens; enables sync for the resulting account; and wires the authority-config
 * service for binding by action. sync binds a sync service, calls its ISyncAdapter as the system
 * UID, and pumps the main looper until the adapter reports a result. rows reads any provider URI
 * into ContentValues for assertions.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.meltarix.portal.TestUser;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.AuthorityConfigService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.providers.RowStoreProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the calendar and contacts sync tests share: a user logged in through the app's own login ({@link TestUser}),
 * whose brand (WEB.DE) the app's authority config gives CalDAV and CardDAV at the radicale on 127.0.0.1:5232, with
 * sync of one authority switched on; the app's {@link AuthorityConfigService} bound as the sync adapter binds it; a
 * sync started as the system's sync manager starts it, which takes its access token from the app's authenticator.
 */
final class SyncServiceHarness
{
    final Application app = RuntimeEnvironment.getApplication();
    private final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
    private final TestUser user;
    private final com.meltarix.portal.account.Account appAccount;
    final Account account;
    private final String authority;


    SyncServiceHarness(RadicaleServer server, String authority, String... permissions) throws IOException
    {
        this.authority = authority;
        user = TestUser.start();
        // The sync adapter and the tests' queries then both work on the same in-process rows.
        Robolectric.setupContentProvider(RowStoreProvider.class, authority);
        shadowOf(app).grantPermissions(permissions);
        // radicale takes the access tokens that the sign-in stand-in gives the app's authenticator
        user.signIn().onAccessToken((token, name) -> server.acceptToken(token));
        appAccount = user.login();
        account = appAccount.getShallowAndroidAccount(app);
        // Syncable 1 and automatic sync on, as an enabled account would have them. The config
        // service is then made bindable by its action, because nothing resolves the manifest here.
        ContentResolver.setIsSyncable(account, authority, 1);
        ContentResolver.setSyncAutomatically(account, authority, true);
        // the sync adapter binds the config service by its action, as the system resolves it from the manifest
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.meltarix.action.AUTHORITY_CONFIG").setPackage(app.getPackageName()),
                new ComponentName(app, AuthorityConfigService.class),
                Robolectric.setupService(AuthorityConfigService.class).onBind(new Intent("com.meltarix.action.AUTHORITY_CONFIG")));
    }


    /** Stops the user's servers. */
    void stop()
    {
        user.stop();
    }


    /** Gives the app's account this brand (null: none), as its settings store it. */
    void setBrand(String brand)
    {
        appAccount.setEuebrand(brand);
        // Persists the change through the app's preferences so later reads see it.
        appAccount.save(preferences, true);
    }


    /**
     * Binds the sync service and calls its adapter's binder as the system's sync manager does.
     */
    SyncResult sync(Class<? extends Service> syncService) throws Exception
    {
        // setupService builds a fresh service instance for each call, and binding it with the
        // sync-adapter action returns the adapter's binder.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(
                Robolectric.setupService(syncService).onBind(new Intent("android.content.SyncAdapter")));
        // A one-element array lets the callback, which runs on the sync thread, hand its result
        // back.
        SyncResult[] result = new SyncResult[1];
        // the adapter takes sync requests from the system only
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // If a previous run's thread still holds the sync, the adapter answers
        // syncAlreadyInProgress. The loop then waits 50 ms and starts again until a real result
        // arrives.
        do
        {
            CountDownLatch finished = new CountDownLatch(1);
            adapter.startSync(new ISyncContext.Stub()
            {
                @Override
                public void sendHeartbeat()
                {
                }


                @Override
                public void onFinished(SyncResult syncResult)
                {
                    result[0] = syncResult;
                    finished.countDown();
                }
            }, authority, account, new Bundle());
            // Gives each attempt up to 60 s. Every 10 ms wait is followed by idling the main
            // looper, because service connections are delivered there.
            long end = System.currentTimeMillis() + 60000;
            while (!finished.await(10, TimeUnit.MILLISECONDS))
            {
                // the sync thread waits for service connections, which the main looper delivers
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("sync timed out", System.currentTimeMillis() < end);
            }
            if (result[0].syncAlreadyInProgress)
            {
                // the previous run's thread is still finishing
                Thread.sleep(50);
            }
        }
        while (result[0].syncAlreadyInProgress);
        return result[0];
    }


    List<ContentValues> rows(Uri uri, String selection, String... args)
    {
        List<ContentValues> rows = new ArrayList<>();
        // A null projection returns every column. An empty args array works with a null selection.
        try (Cursor cursor = app.getContentResolver().query(uri, null, selection, args, null))
        {
            while (cursor.moveToNext())
            {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                rows.add(values);
            }
        }
        return rows;
    }
}
