/*
 * Syncs an account's contacts from a server in one pass. It first deletes local raw contacts that
 * have no source id, then fetches all contacts page by page with the stored sync token, writes
 * each page through ContactManager and finally deletes local contacts whose source id appeared on
 * no page. The response ETag is stored as the next sync token once the last page is read, and a
 * not-modified reply ends the sync at once. Failures are logged, and most are counted in the
 * SyncResult stats rather than thrown.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.okhttp.DefaultExecutor;
import com.meltarix.davsync.syncframework.android.backend.RawContactsQuery;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicOperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.portal.coms.rest.data.Contact;
import com.meltarix.portal.coms.rest.data.Contacts;
import com.meltarix.portal.k9ui.sync.contacts.communication.ComsServerCommunicator;
import com.meltarix.portal.k9ui.sync.contacts.platform.BatchOperation;
import com.meltarix.portal.k9ui.sync.contacts.platform.ContactManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import org.dmfs.android.syncstate.BaseXmlSyncState;
import org.dmfs.android.syncstate.ContactsSyncState;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.executors.useragent.Branded;
import org.dmfs.httpessentials.responsehandlers.StringResponseHandler;
import org.dmfs.httpessentials.types.CommentedProduct;
import org.dmfs.httpessentials.types.Product;
import org.dmfs.httpessentials.types.SafeToken;
import org.dmfs.httpessentials.types.SimpleComment;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.XmlContext;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;

import timber.log.Timber;

/**
 * Legacy contacts sync adapter.
 */
public final class LegacySyncAdapter extends AbstractThreadedSyncAdapter
{
    /**
     * Matches raw contacts whose SOURCE_ID is null; all of them are deleted at the start of every
     * sync.
     */
    private static final String NEW_CONTACTS_SELECTION =
            ContactsContract.RawContacts.SOURCE_ID + " is null";

    /**
     * User-agent product added by the branded executor, with the comment "release; legacy" joined
     * from two parts.
     */
    private static final Product PRODUCT =
            new CommentedProduct(
                    new SafeToken("com.meltarix.davsync"),
                    new SafeToken("6.20.2"),
                    new SimpleComment(TextUtils.join("; ", new String[] { "release", "legacy" })));

    private static final XmlContext XML_CONTEXT = new XmlContext();

    /**
     * Key under which the server's ETag is kept in the XML sync state between syncs.
     */
    public static final ElementDescriptor<String> SYNC_TOKEN = ElementDescriptor.register(
            QualifiedName.get("com.meltarix.syncstate", "synctoken"),
            StringObjectBuilder.INSTANCE,
            XML_CONTEXT);

    /**
     * Contacts requested per page; a page of exactly this size means more may follow.
     */
    private static final int PAGE_SIZE = 500;

    private final Context context;

    public LegacySyncAdapter(Context context)
    {
        // Passes false so the sync adapter does not initialize the authority automatically.
        super(context, /* autoInitialize */ false);
        this.context = context;
    }


    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
            final SyncResult syncResult)
    {
        Timber.v("Starting legacy sync of Account %s , authority %s", account, authority);

        Branded executor = new Branded(new DefaultExecutor(context), PRODUCT);
        AccountManager accountManager = AccountManager.get(context);
        BaseXmlSyncState syncState = new ContactsSyncState(context.getContentResolver(), account);
        InputStream is = null;
        try
        {
            // Loaded outside the main try, so a failure escapes onPerformSync as a
            // RuntimeException instead of being counted in the stats.
            syncState.load(XML_CONTEXT);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Can't load sync state", e);
        }
        try
        {

            OperationsQueue operationsQueue = new BasicOperationsQueue(provider);

            // Queues a delete for each raw contact without a source id and commits them together
            // before the server is contacted.
            for (Row row : new RawContactsQuery(provider, account, NEW_CONTACTS_SELECTION, null))
            {
                operationsQueue.enqueue(new SingletonOperationsBatch(row.delete()));
            }

            operationsQueue.commit();

            // Starts as every source id stored locally; ids seen on the server are removed below,
            // leaving only the contacts to delete.
            Set<String> allContactSourceIds = ContactManager
                    .getAllContactSourceIds(context.getContentResolver(), account);

            // Blocks until an auth token is available, asking for the user to be notified when
            // authentication fails.
            ComsServerCommunicator comsServerCommunicator = new ComsServerCommunicator(
                    accountManager.blockingGetAuthToken(account, "legacy_coms", true /*notifyAuthFailure*/), executor);
            ObjectMapper mapper = new ObjectMapper();
            // Lets parsing succeed when the server sends fields the data classes do not declare.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            String syncToken = syncState.get(SYNC_TOKEN);
            int offset = 0;
            String eTag;
            while (true)
            {
                HttpResponse response = comsServerCommunicator.getAllContacts(offset, PAGE_SIZE, syncToken);
                // On 304 the body is drained and the sync returns, so no deletions run and the
                // stored token stays unchanged.
                if (HttpStatus.NOT_MODIFIED.equals(response.status()))
                {
                    Timber.d("Contact state not modified - received 304 from Coms");
                    new StringResponseHandler().handleResponse(response); // consume response entity
                    return;
                }
                is = response.responseEntity().contentStream();
                Contacts contacts = mapper.readValue(is, Contacts.class);

                ContactManager.syncContacts(context, account, contacts);

                if (contacts != null)
                {
                    syncResult.stats.numEntries += contacts.getContact().size();

                    for (Contact contact : contacts.getContact())
                    {
                        allContactSourceIds.remove(contact.getUri());
                    }
                }

                eTag = response.headers().header(DavHeaders.ETAG).value();
                // A null or short page ends paging; for example 1200 contacts give pages of 500,
                // 500 and 200 at offsets 0, 500 and 1000, while exactly 1000 contacts need a third
                // page with fewer than 500 to stop.
                if (contacts == null || contacts.getContact().size() != PAGE_SIZE)
                {
                    // The token is only updated after the last page, so a run interrupted during
                    // paging starts again with the old token.
                    if (eTag != null)
                    {
                        syncState.set(SYNC_TOKEN, eTag);
                        syncState.store(XML_CONTEXT, true);
                    }
                    break;
                }
                else
                {
                    offset += PAGE_SIZE;
                }
            }

            // Runs only after every page is read, so only contacts absent from all pages are
            // deleted.
            deleteContacts(account, allContactSourceIds);

        }
        catch (IOException e)
        {
            Timber.e(e, "IOException");
            syncResult.stats.numIoExceptions += 1;
        }
        catch (IllegalArgumentException e)
        {
            // An IllegalArgumentException is counted as an authentication failure, not as an I/O
            // failure.
            syncResult.stats.numAuthExceptions += 1;
            Timber.e(e, "IllegalArgumentException");
        }
        catch (IllegalStateException e)
        {
            syncResult.stats.numIoExceptions += 1;
            Timber.e(e, "IllegalStateException");
        }
        catch (ProtocolException e)
        {
            // Only logged; protocol exceptions, cancellations and provider errors add nothing to
            // the stats.
            Timber.e(e, "ProtocolException");
        }
        catch (ProtocolError e)
        {
            syncResult.stats.numIoExceptions += 1;
            Timber.e(e, "ProtocolError");
        }
        catch (AuthenticatorException e)
        {
            syncResult.stats.numAuthExceptions += 1;
            Timber.e(e, "AuthenticatorException");
        }
        catch (OperationCanceledException e)
        {
            Timber.e(e, "OperationCancelledException");
        }
        catch (RuntimeException e)
        {
            // This catch must follow the IllegalArgument and IllegalState catches, which are
            // RuntimeException subclasses, or those catches would be unreachable and fail to
            // compile.
            syncResult.stats.numIoExceptions += 1;
            Timber.e(e, "RuntimeException could not complete sync");
        }
        catch (RemoteException e)
        {
            Timber.e(e, "RemoteException");
        }
        catch (OperationApplicationException e)
        {
            Timber.e(e, "OperationApplicationException");
        }
        finally
        {
            // Closes the stream last assigned in the loop, if one was opened.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    Timber.e(e, "Was not able to close the input reader");
                }
            }
        }
    }

    /**
     * Deletes the raw contact for each remaining source id, queuing all deletes in one batch that
     * runs at the end.
     */
    private void deleteContacts(Account account, Set<String> allContactSourceIds)
    {
        BatchOperation batchOperation = new BatchOperation(context.getContentResolver());

        for (String contactUri : allContactSourceIds)
        {
            long rawContactId = ContactManager.lookupRawContact(context.getContentResolver(), account, contactUri);
            ContactManager.deleteContact(context, rawContactId, batchOperation);
        }
        batchOperation.execute();
    }
}
