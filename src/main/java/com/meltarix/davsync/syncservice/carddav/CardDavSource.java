/*
 * Provides the server side of the contacts sync through an authorised HTTP executor. prepare must
 * run first. On the first sync it discovers the address book with PROPFIND requests and stores its
 * path in the sync state, and on every sync it builds the backend from the stored path. The
 * directory, change set and commit all share that backend. The change set runs the server's
 * changes against the device's address book, using the device's version as the sync token.
 */
package com.meltarix.davsync.syncservice.carddav;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.http.auth.OAuth2AuthStrategy;
import com.meltarix.davsync.davclient.http.auth.OAuth2CredentialsStore;
import com.meltarix.davsync.davclient.http.requests.PropFindRequest;
import com.meltarix.davsync.davclient.model.webdav.BasicResourceType;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.PropertyPropFind;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.ResourceType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.okhttp.DefaultExecutor;
import com.meltarix.davsync.davclient.okhttp.PackageProduct;
import com.meltarix.davsync.syncframework.carddav.addressbook.CardDavAddressBook;
import com.meltarix.davsync.syncframework.carddav.addressbook.CardDavAddressbookChangeSet;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.BasicCardDavBackend;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncservice.SyncAdapter;
import com.meltarix.davsync.syncservice.SyncSource;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Set;

import org.dmfs.android.syncstate.SyncState;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.executors.authorizing.Authorizing;
import org.dmfs.httpessentials.executors.useragent.Branded;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.builder.UriObjectBuilder;

/**
 * The server side of the contacts sync: the account's CardDAV address book. The address book is found once (current
 * user principal, its address book home, the first address book collection in it) and kept in the sync state.
 */
public final class CardDavSource implements SyncSource<Addressbook>
{
    /**
     * This registered descriptor lets the address book path be kept in, and read from, the
     * account's sync state.
     */
    private static final ElementDescriptor<URI> ADDRESSBOOK_URI = ElementDescriptor.register(
            QualifiedName.get("com.meltarix.syncstate", "addressbook"), UriObjectBuilder.INSTANCE, SyncAdapter.XML_CONTEXT);

    /**
     * This is the resource type that marks a collection as a CardDAV address book.
     */
    private static final ResourceType ADDRESSBOOK = new BasicResourceType(QualifiedName.get(DavProperties.NS_CARDDAV, "addressbook"));

    /**
     * Every request goes through this executor, including discovery and the backend's requests.
     */
    private final HttpRequestExecutor requestExecutor;
    private final AuthorityConfig authorityConfig;
    /**
     * This field is null until prepare succeeds, so directory, changeSet and commit must not be
     * called before it.
     */
    private CardDavBackend backend;


    public CardDavSource(Context context, AuthorityConfig authorityConfig, Account account)
    {
        this.authorityConfig = authorityConfig;
        // The default executor is wrapped first with a user agent for the package and then with
        // OAuth2 authorisation. The tokens come from the account manager for this account and
        // configuration.
        requestExecutor = new Authorizing(
                new Branded(
                        new DefaultExecutor(context),
                        new PackageProduct("carddav-sync")
                ),
                new OAuth2AuthStrategy(new OAuth2CredentialsStore(AccountManager.get(context), account, authorityConfig))
        );
    }


    @Override
    public boolean prepare(Context context, SyncState syncState, Bundle extras, SyncResult syncResult)
            throws IOException, ProtocolException, ProtocolError
    {
        // Discovery runs only when no path is stored yet, and later syncs reuse the stored one.
        if (syncState.get(ADDRESSBOOK_URI) == null)
        {
            URI addressbook = addressbook();
            if (addressbook == null)
            {
                // nothing to sync with
                syncResult.stats.numSkippedEntries++;
                // Returning false tells the caller there is no collection to sync. The run is
                // counted as one skipped entry.
                return false;
            }
            syncState.set(ADDRESSBOOK_URI, addressbook);
            // The path is persisted right away, so a failure later in the run does not repeat
            // discovery.
            syncState.store();
        }
        // The stored path is relative and is resolved against the configured base URI each time,
        // so the path survives a change of the base URI.
        backend = new BasicCardDavBackend(requestExecutor, authorityConfig.uri().resolve(syncState.get(ADDRESSBOOK_URI)));
        return true;
    }


    /**
     * The path of the first address book in the address book home of the current user principal, {@code null} if
     * there's none.
     */
    private URI addressbook() throws IOException, ProtocolException, ProtocolError
    {
        // Step 1 is a depth-0 PROPFIND on the base URI that reads the current user principal.
        URI principal = first(propfind(authorityConfig.uri(), Depth.ZERO, DavProperties.CURRENT_USER_PRINCIPAL), DavProperties.CURRENT_USER_PRINCIPAL);
        if (principal == null)
        {
            return null;
        }
        // Step 2 asks the principal, resolved against the base URI, for its address book home set.
        List<URI> homes = first(propfind(authorityConfig.uri().resolve(principal), Depth.ZERO, DavProperties.ADDRESSBOOK_HOME_SET),
                DavProperties.ADDRESSBOOK_HOME_SET);
        if (homes == null || homes.isEmpty())
        {
            return null;
        }
        // Step 3 lists the first home and its direct children (depth 1) with their resource types.
        // Any further homes are ignored.
        MultistatusReader collections = propfind(authorityConfig.uri().resolve(homes.get(0)), Depth.ONE, DavProperties.RESOURCE_TYPE);
        while (collections.hasNext())
        {
            Response response = collections.next();
            // Responses whose resource type did not come back with status 200 are skipped.
            if (HttpStatus.OK.equals(response.propertyStatus(DavProperties.RESOURCE_TYPE)))
            {
                Set<ResourceType> types = response.propertyValue(DavProperties.RESOURCE_TYPE);
                if (types != null && types.contains(ADDRESSBOOK))
                {
                    // Only the raw path of the href is kept, so the stored value is relative and
                    // is later resolved against the base URI.
                    return URI.create(response.href().getRawPath());
                }
            }
        }
        return null;
    }


    /**
     * The listed properties are requested at the given depth, and the result is a reader over the
     * multistatus responses.
     */
    private MultistatusReader propfind(URI uri, Depth depth, PropertyType<?>... properties) throws IOException, ProtocolException, ProtocolError
    {
        return requestExecutor.execute(uri, new PropFindRequest(new PropertyPropFind(properties), depth));
    }


    /**
     * This returns the property value of the first response that reports it with status 200,
     * reading the reader only up to that point. It is null if none does, or if that response's
     * value itself is null.
     */
    private static <T> T first(MultistatusReader reader, PropertyType<T> property)
    {
        while (reader.hasNext())
        {
            Response response = reader.next();
            if (HttpStatus.OK.equals(response.propertyStatus(property)))
            {
                return response.propertyValue(property);
            }
        }
        return null;
    }


    @Override
    public void commit() throws EditorException
    {
        // sends the changes still queued
        backend.commit();
    }


    @Override
    public Directory<Addressbook> directory(SyncState syncState)
    {
        return new CardDavAddressBook(backend);
    }


    @Override
    public ChangeSet<Addressbook> changeSet(Directory<Addressbook> other, SyncState syncState)
    {
        // the device's address book knows the sync token of the last sync; without one, the whole collection is listed
        String syncToken = other.version();
        // If the device's address book has no version, the change set gets an empty token.
        return new CardDavAddressbookChangeSet(backend, other, syncToken == null ? "" : syncToken);
    }
}
