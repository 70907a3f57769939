/*
 * Runs a two-pass sync between two sync sources that are built per run by the injected factories.
 * onPerformSync first fetches an AuthorityConfig by binding to a service in this app's own
 * package. It then checks that the authority is configured, that every permission the config lists
 * is granted and that sync is enabled. Configs without OAuth2 are handed to LegacySyncAdapter.
 * Otherwise it loads an XML-backed SyncState and prepares both sources, applies the dominant
 * source's change set to the secondary directory, then the secondary's change set to the dominant
 * directory, committing both sources after each pass and storing the state at the end. Failures
 * are turned into SyncResult counters rather than rethrown.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.content.ContextCompat;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;
import com.meltarix.davsync.syncservice.utils.FutureAidlServiceConnection;
import com.meltarix.davsync.syncservice.utils.FutureServiceConnection;
import com.meltarix.davsync.syncservice.utils.XmlSyncState;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeoutException;

import org.dmfs.android.syncstate.SyncState;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.xmlobjects.XmlContext;

import timber.log.Timber;

public final class SyncAdapter<T> extends AbstractThreadedSyncAdapter {

    /**
     * Shared XML context into which sources register their sync-state element descriptors
     * (CalDavSource does so in its static fields); onPerformSync loads the SyncState with it.
     */
    public final static XmlContext XML_CONTEXT = new XmlContext();

    /**
     * The dominant source's change set is applied first, in the up-sync, before anything is read
     * back from the secondary source.
     */
    private final SyncSourceFactory<T> dominantSourceFactory;
    private final SyncSourceFactory<T> secondarySourceFactory;


    public SyncAdapter(Context context, SyncSourceFactory<T> dominantSourceFactory, SyncSourceFactory<T> secondarySourceFactory) {
        // autoInitialize is false, so the base class does not set the syncable flag on its own.
        super(context, false);
        this.dominantSourceFactory = dominantSourceFactory;
        this.secondarySourceFactory = secondarySourceFactory;
    }


    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        final AuthorityConfig authorityConfig;
        try {
            // A failure to reach the config service counts as a parse exception, an interruption
            // as an IO exception, and in both cases the run ends without touching either source.
            authorityConfig = authorityConfig(getContext(), account, authority);
        }
        catch (TimeoutException | RemoteException e) {
            syncResult.stats.numParseExceptions++;
            submitHandledCrash(e);
            //TODO: re-try!
            Timber.e(e, "Can't connect to AuthorityConfigService.");
            return;
        }
        catch (InterruptedException e) {
            syncResult.stats.numIoExceptions++;
            Timber.e(e, "Sync interrupted");
            //TODO: re-try?!
            return;
        }

        if (!authorityConfig.syncable())
        {
            // no config for this authority, stop syncing it
            ContentResolver.setIsSyncable(account, authority, -1);
            Timber.e("There appears to be no config for this authority.");
            return;
        }
        if (!hasPermissions(getContext(), authorityConfig)) {
            Timber.i("Insufficient permissions, not syncing.");
            // TODO schedule re-try?
            return;
        }
        // Checked only after the config and permission checks; a syncable value of 0 or -1
        // (unknown) both stop the run.
        if ((ContentResolver.getIsSyncable(account, authority) <= 0) || !ContentResolver.getSyncAutomatically(account, authority)) {
            Timber.i("Sync was triggered but is not enabled for this account, why is that?");
            return;
        }

        try {
            Timber.v("Starting sync of Account %s , authority %s", account, authority);
            // In the legacy case neither factory is called and the SyncState is never loaded here.
            if (!authorityConfig.supportsOAuth2()) {
                // accounts without OAuth2 support are handled by the legacy adapter
                new LegacySyncAdapter(getContext()).onPerformSync(account, extras, authority, provider, syncResult);
                return;
            }
            // Taken once, so the Full-Sync log line reports the time for both passes together, not
            // just the second one.
            long start = System.currentTimeMillis();

            SyncSource<T> dominantSource = dominantSourceFactory.syncSource(getContext(), provider, authorityConfig, account);
            SyncSource<T> secondarySource = secondarySourceFactory.syncSource(getContext(), provider, authorityConfig, account);

            final SyncState syncState = new XmlSyncState(getContext(), account, authority);
            // Loaded before prepare because sources read from it there; CalDavSource, for example,
            // needs the stored calendar home URI.
            syncState.load(XML_CONTEXT);

            // Short-circuits: if the dominant source declines, the secondary is never prepared.
            // Returning here leaves syncResult as the sources set it and does not store the state.
            if (!dominantSource.prepare(getContext(), syncState, extras, syncResult) || !secondarySource.prepare(getContext(), syncState, extras, syncResult)) {
                return;
            }

            // sync up

            Directory<T> secondaryDirectory = secondarySource.directory(syncState);
            // Up-sync: the dominant source builds a change set against the secondary's directory
            // and it is applied to that directory, so the secondary, which received the writes, is
            // committed first.
            sync(dominantSource.changeSet(secondaryDirectory, syncState), secondaryDirectory);
            secondarySource.commit();
            dominantSource.commit();

            Timber.i("Up-sync completed in %d millis.", System.currentTimeMillis() - start);

            // sync full

            Directory<T> dominantDirectory = dominantSource.directory(syncState);
            // Reverse pass against a freshly built dominant directory, so the dominant source is
            // committed first. The state is stored only after both passes succeed; an exception
            // leaves only what sources stored themselves.
            sync(secondarySource.changeSet(dominantDirectory, syncState), dominantDirectory);
            dominantSource.commit();
            secondarySource.commit();
            syncState.store();
            Timber.i("Full-Sync completed in %d millis.", System.currentTimeMillis() - start);

        }
        catch (IOException e) {
            Timber.e(e,"Protocol or network exception");
            syncResult.stats.numIoExceptions++;
            submitHandledCrash(e);
        }
        catch (ProtocolError | ProtocolException e) {
            Timber.e(e,"Protocol exception");
            syncResult.stats.numIoExceptions++;
        }
        catch (IllegalArgumentException | IllegalStateException e) {
            syncResult.stats.numParseExceptions++;
            submitHandledCrash(e);
            Timber.e(e,"Illegal state/argument Exception");
        }
        catch (RemoteException | OperationApplicationException | SQLiteException e) {
            syncResult.stats.numIoExceptions++;
            submitHandledCrash(e);
            Timber.e(e, "Error during a content provider transaction.");
        }
        catch (SecurityException e) {
            // Counted as an auth failure rather than an IO or parse failure.
            syncResult.stats.numAuthExceptions++;
            Timber.e(e,"No permission to access contacts or calendars");
        }
        catch (RuntimeException | EditorException | PatchException | OutOfSyncException e) {
            syncResult.stats.numParseExceptions++;
            submitHandledCrash(e);
            Timber.e(e, "Could not complete sync");
        }
    }

    /**
     * TODO Collect exceptions and counts and send them to a central place (log or server) for crash report aggregation.
     */
    private void submitHandledCrash(Exception e) {
        Timber.e(e, "submitHandledCrash; currently does nothing");
    }


    /**
     * Apply the change set.
     *
     * @param changeSet The change set.
     * @param directory The current directory.
     * @throws PatchException
     * @throws RemoteException
     * @throws ProtocolError
     * @throws EditorException
     * @throws IOException
     * @throws OutOfSyncException
     * @throws ProtocolException
     * @throws OperationApplicationException
     */
    private void sync(ChangeSet<T> changeSet, Directory<T> directory) throws PatchException, RemoteException, ProtocolError, EditorException, IOException, OutOfSyncException, ProtocolException, OperationApplicationException {
        // The directory turns the change set's tree transformation into transactions, which are
        // committed one at a time in iteration order. An exception stops the loop, leaves later
        // transactions uncommitted, and propagates to onPerformSync.
        Iterator<Transaction<T>> transactions = directory.transactions(changeSet.treeTransformation());
        while (transactions.hasNext()) {
            Transaction<T> transaction = transactions.next();
            transaction.commit();
        }
    }


    // TODO: rather than synchronously query the AuthorityConfigService it would be better to get it injected using DI
    private AuthorityConfig authorityConfig(Context context, Account account, String authority) throws TimeoutException, InterruptedException, RemoteException {
        // The intent is limited to this app's package, so only a service inside the same app can
        // be bound.
        Intent serviceIntent = new Intent("com.meltarix.action.AUTHORITY_CONFIG");
        serviceIntent.setPackage(context.getPackageName());
        FutureServiceConnection futureServiceConnection = new FutureAidlServiceConnection<>(context, serviceIntent,
                new FutureAidlServiceConnection.StubProxy<AuthorityConfigService>() {
                    @Override
                    public AuthorityConfigService asInterface(IBinder iBinder) {
                        return AuthorityConfigService.Stub.asInterface(iBinder);
                    }
                });
        try {
            // Blocks for at most 5000 ms waiting for the binding; the finally block disconnects
            // whether the call succeeds or throws.
            AuthorityConfigService authorityConfigService = (AuthorityConfigService) futureServiceConnection.service(5000L);
            return authorityConfigService.authorityConfig(authority, account);
        }
        finally {
            futureServiceConnection.disconnect();
        }
    }

    /**
     * Returns false at the first permission that is not granted; a config that lists no
     * permissions yields true.
     */
    private boolean hasPermissions(Context context, AuthorityConfig authorityConfig) {
        for (String permission : authorityConfig.permissions())
        {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }
}
