/*
 * A SyncSource backed by a CalDAV server. The constructor builds an HTTP executor that adds a user
 * agent and OAuth2 authorization from the account manager, and starts with a backend on the
 * placeholder URI "/". prepare discovers the calendar home and the user's mailto addresses with
 * PROPFIND requests on the first run, saves them in the sync state, and rebuilds the backend on
 * the calendar home. directory, changeSet and commit all use that backend, so they depend on
 * prepare having run first.
 */
package com.meltarix.davsync.syncservice.caldav;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.http.auth.OAuth2AuthStrategy;
import com.meltarix.davsync.davclient.http.auth.OAuth2CredentialsStore;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.okhttp.DefaultExecutor;
import com.meltarix.davsync.davclient.okhttp.PackageProduct;
import com.meltarix.davsync.syncframework.caldav.backend.CalDavBackend;
import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.calendarcollection.CalDavCalendarCollection;
import com.meltarix.davsync.syncframework.caldav.calendarcollection.CalDavCalendarCollectionChangeSet;
import com.meltarix.davsync.syncframework.caldav.calendars.entities.CalDavCalendarOwnerEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.defaults.Required;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncservice.SyncAdapter;
import com.meltarix.davsync.syncservice.SyncSource;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;
import com.meltarix.davsync.syncservice.utils.PropertyMapped;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.dmfs.android.syncstate.SyncState;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.executors.authorizing.Authorizing;
import org.dmfs.httpessentials.executors.useragent.Branded;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterable.composite.Joined;
import org.dmfs.jems.iterable.decorators.Distinct;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.Collapsed;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.adapters.Next;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.single.elementary.Collected;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.builder.ListObjectBuilder;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;
import org.dmfs.xmlobjects.builder.UriObjectBuilder;

public final class CalDavSource implements SyncSource<CalendarCollection> {

    /**
     * Registered in the shared XML context when the class loads, so XmlSyncState can read and
     * write these elements; the user address list is stored as repeated "uri" string elements.
     */
    private static final ElementDescriptor<URI> CALENDAR_HOME_URI = ElementDescriptor.register(
            QualifiedName.get("com.meltarix.syncstate", "calendar-home"), UriObjectBuilder.INSTANCE, SyncAdapter.XML_CONTEXT);

    private static final ElementDescriptor<String> STRING_DESCRIPTOR = ElementDescriptor.register(
            QualifiedName.get("com.meltarix.syncstate", "uri"), StringObjectBuilder.INSTANCE, SyncAdapter.XML_CONTEXT);

    private static final ElementDescriptor<List<String>> CALENDAR_USER_ADDRESSES = ElementDescriptor.register(
            QualifiedName.get("com.meltarix.syncstate", "user-addresses"), new ListObjectBuilder<>(STRING_DESCRIPTOR), SyncAdapter.XML_CONTEXT);


    /**
     * The {@link HttpRequestExecutor} used to access the CalDav service. It is configured to send the given user agent and include Authorization headers for the given account.
     */
    private final HttpRequestExecutor requestExecutor;

    /**
     * Our {@link AuthorityConfig}.
     */
    private final AuthorityConfig authorityConfig;

    /**
     * Not final: prepare replaces it with a backend rooted at the calendar home.
     */
    private DavBackend backend;


    public CalDavSource(Context context, AuthorityConfig authorityConfig, Account account) {
        this.authorityConfig = authorityConfig;

        // TODO select the auth scheme by providing a corresponding HttpCredentialsStore

        requestExecutor = new Authorizing(
                new Branded(
                        new DefaultExecutor(context),
                        new PackageProduct("caldav-sync")
                ),
                new OAuth2AuthStrategy(new OAuth2CredentialsStore(AccountManager.get(context), account, authorityConfig))
        );
        // use an invalid initial base uri which will be replaced during prepare()
        backend = new CalDavBackend(requestExecutor, URI.create("/"));
    }


    @Override
    public boolean prepare(Context context, SyncState syncState, Bundle extras, SyncResult syncResult) throws IOException {
        // Discovery runs only while no calendar home is stored, and its result is stored
        // immediately, so a later failure in the same sync does not force discovery again.
        if (syncState.get(CALENDAR_HOME_URI) == null)
        {
            initialize(syncState);
            syncState.store();
        }
        backend = new CalDavBackend(requestExecutor, authorityConfig.uri().resolve(syncState.get(CALENDAR_HOME_URI)));
        return true;
    }

    /**
     * Issues a Depth 0 PROPFIND on the configured URI for current-user-principal. Each principal
     * href is resolved against that URI and queried for calendar-home-set and
     * calendar-user-address-set, and the per-principal results are flattened into one sequence.
     * Collecting them into a list lets the response be iterated twice below, once for the home and
     * once for the addresses.
     */
    private void initialize(SyncState syncState) {

        // propfind of the current user principal, followed by a propfind of the principal's calendar home set and user addresses
        Iterable response =
                new Collected<>(
                        () -> new ArrayList<>(),
                        () -> new Serialized<>(
                                new org.dmfs.jems.iterator.decorators.Mapped<>(uri -> backend.rawPropfind(authorityConfig.uri().resolve(uri), Depth.ZERO, DavProperties.CALENDAR_HOME_SET, DavProperties.CALENDAR_USER_ADDRESS_SET),
                                        new PropertyMapped<>(DavProperties.CURRENT_USER_PRINCIPAL,
                                                backend.rawPropfind(authorityConfig.uri(), Depth.ZERO, DavProperties.CURRENT_USER_PRINCIPAL)))))
                        .value();

        // Takes the first response that has a calendar-home-set and the first URI in it; Collapsed
        // flattens the nested Optional, which is absent if no response has a home set.
        Optional<URI> result =
                new Collapsed<>(
                        new Mapped<List<URI>, Optional<URI>>(First::new,
                                new Next<>(
                                        new PropertyMapped<>(DavProperties.CALENDAR_HOME_SET,
                                                response.iterator()))));


        // Required fails with this message when no home was found; the failure propagates out of
        // prepare, so nothing is saved to the state.
        syncState.set(CALENDAR_HOME_URI, new Required<>(result, "Unable to find CalendarHomeSet of given account").value());

        // Joins the address sets from all responses, keeps only mailto URIs, and strips them to
        // the part after "mailto:". Distinct drops duplicates that several principals report.
        syncState.set(CALENDAR_USER_ADDRESSES, new Collected<>(
                () -> new ArrayList<>(),
                new Distinct<String>(
                        new org.dmfs.jems.iterable.decorators.Mapped<>(
                                URI::getSchemeSpecificPart,
                                new Sieved<URI>(uri -> "mailto".equals(uri.getScheme()),
                                        new Joined<>(
                                                () ->
                                                        new PropertyMapped<>(DavProperties.CALENDAR_USER_ADDRESS_SET, response.iterator()))))))
                .value());
    }


    @Override
    public void commit()
    {
        // Sends whatever the backend has buffered; the adapter calls this after each of its two
        // passes.
        backend.flush();
    }

    @Override
    public Directory<CalendarCollection> directory(SyncState syncState) {
        return new CalDavCalendarCollection(backend);
    }

    @Override
    public ChangeSet<CalendarCollection> changeSet(Directory<CalendarCollection> other, SyncState syncState) {
        // The owner entity is built from the addresses saved during discovery.
        return new CalDavCalendarCollectionChangeSet(backend, other, new CalDavCalendarOwnerEntity(
                syncState.get(CALENDAR_USER_ADDRESSES)));
    }
}
