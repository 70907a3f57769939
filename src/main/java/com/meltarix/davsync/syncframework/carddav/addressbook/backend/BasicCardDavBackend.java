/*
 * Implements CardDavBackend over an HttpRequestExecutor for one address book collection URI. It
 * runs sync-collection reports and photo downloads directly. It batches vCard lookups so that a
 * group of requested contacts is fetched with one addressbook-multiget. Write operations are
 * queued and committed in posting order against the collection. The batch map and the operation
 * queue are mutable state shared by every call on an instance.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.http.requests.AddressbookMultiGetRequest;
import com.meltarix.davsync.davclient.http.requests.PhotoRequest;
import com.meltarix.davsync.davclient.http.requests.SyncCollectionRequest;
import com.meltarix.davsync.davclient.model.carddav.PropertyAddressbookMultiGet;
import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncLevel;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Id;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

public final class BasicCardDavBackend implements CardDavBackend
{

    private final static PhotoRequest PHOTO_REQUEST = new PhotoRequest();

    private final URI addressbookUri;

    private final HttpRequestExecutor requestExecutor;

    /**
     * Holds operations in posting order; commit() drains them from the front.
     */
    private final LinkedList<CardDavOperation> pendingOperations = new LinkedList<>();

    /**
     * This is the batch collecting vCard ids, or null when none is open. Each id maps to null
     * until its response has been fetched.
     */
    private Map<Id<?>, Response> pendingRequests;


    public BasicCardDavBackend(HttpRequestExecutor requestExecutor, URI addressbookUri)
    {
        this.requestExecutor = requestExecutor;
        this.addressbookUri = addressbookUri;
    }


    @Override
    public URI addressbookUri()
    {
        return addressbookUri;
    }


    @Override
    public SyncMultistatusReader syncStatus(String syncToken) throws ProtocolException, ProtocolError, IOException
    {
        // Requests each member's etag, address data and content type at sync level one.
        return requestExecutor.execute(
            addressbookUri,
            new SyncCollectionRequest(
                new ArrayPropTypes(DavProperties.GETETAG, DavProperties.ADDRESS_DATA, DavProperties.CONTENT_TYPE),
                SyncLevel.ONE,
                syncToken));
    }


    @Override
    public byte[] photo(URI uri) throws ProtocolException, ProtocolError, IOException
    {
        return requestExecutor.execute(uri, PHOTO_REQUEST);
    }


    @Override
    public Lazy<VCardResource> vCardResource(final Id<Contact> id)
    {
        // requests are collected and fetched in a single multiget once the first of them is resolved
        if (pendingRequests == null)
        {
            pendingRequests = new HashMap<>();
        }
        final Map<Id<?>, Response> localPendingRequests = pendingRequests;

        // A null value marks the id as not yet fetched.
        localPendingRequests.put(id, null);

        return new Lazy<VCardResource>()
        {
            @Override
            public VCardResource get() throws ProtocolException, ProtocolError, IOException
            {
                // Example: a, b and c are requested before any get(). The first get(), say for b,
                // finds null and fetches all three with one multiget. Later get() calls for a and
                // c then find their responses and send nothing.
                if (localPendingRequests.get(id) == null)
                {
                    // Clearing the field first makes the next vCardResource() call open a new map
                    // instead of adding to the batch being fetched.
                    pendingRequests = null;
                    fetchContacts(localPendingRequests);
                }

                Response response = localPendingRequests.get(id);
                // A contact the server did not answer for has no response here and is reported
                // as not found.
                if (response == null)
                {
                    // If the entry is still null after the fetch, no response was keyed to this
                    // id.
                    throw new FileNotFoundException(String.format("Contact with id %s not found (no response from server)", id));
                }
                // Only status NONE is accepted as a returned contact. Any other status becomes
                // FileNotFoundException, with the status in the message.
                if (!HttpStatus.NONE.equals(response.status()))
                {
                    throw new FileNotFoundException(String.format("Contact with id %s not found (server returned status %s)", id, response.status().toString()));
                }
                return new CardDavVCardResource(response);
            }
        };
    }


    @Override
    public void postOperation(CardDavOperation contactAction) throws OutOfSyncException, EditorException
    {
        pendingOperations.add(contactAction);

        // With this limit, posting the eleventh operation commits all eleven.
        if (pendingOperations.size() > 10)
        {
            commit();
        }
    }


    @Override
    public void commit() throws EditorException
    {
        try
        {
            while (pendingOperations.size() > 0)
            {
                // Each operation is removed before its commit runs. If it fails, it is gone from
                // the queue, while the operations behind it stay queued.
                pendingOperations.removeFirst().commit(this.requestExecutor, addressbookUri);
            }
        }
        catch (ProtocolException | ProtocolError | IOException | RemoteException | OperationApplicationException | OutOfSyncException e)
        {
            throw new EditorException("Can't commit CardDAV operation", e);
        }
    }


    private void fetchContacts(Map<Id<?>, Response> missingContactRefs) throws ProtocolException, ProtocolError, IOException
    {
        // The capacity is half again the id count; for example, 4 ids give 6.
        Set<URI> uris = new HashSet<>(missingContactRefs.size() * 3 / 2);
        for (Id<?> contactRef : missingContactRefs.keySet())
        {
            uris.add(URI.create(contactRef.toString()));
        }
        MultistatusReader multiget = requestExecutor.execute(
                addressbookUri,
                new AddressbookMultiGetRequest(new PropertyAddressbookMultiGet(new ArrayPropTypes(DavProperties.ADDRESS_DATA, DavProperties.GETETAG), uris)));

        while (multiget.hasNext())
        {
            Response response = multiget.next();
            if (HttpStatus.NONE.equals(response.status()))
            {
                // A response with status NONE is keyed by its single href's raw path. Any other
                // response may name several hrefs, and each of them is mapped to that response,
                // which get() reports as not found.
                missingContactRefs.put(new UriId<Contact>(Contact.TYPE, URI.create(response.href().getRawPath())), response);
            }
            else
            {
                for (URI href : response.hrefs())
                {
                    missingContactRefs.put(new UriId<Contact>(Contact.TYPE, URI.create(href.getRawPath())), response);
                }
            }
        }
    }
}
