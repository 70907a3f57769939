/*
 * Declares what the CardDAV sync code needs from a server address book: its URI, sync-collection
 * reports, photo bytes, lazily resolved vCard resources, and a queue of write operations sent by
 * commit().
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Id;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

public interface CardDavBackend
{
    URI addressbookUri();

    /**
     * CardDavAddressbookChangeSet passes an empty token here when it needs a full listing.
     */
    SyncMultistatusReader syncStatus(String syncToken) throws ProtocolException, ProtocolError, IOException;

    byte[] photo(URI reference) throws ProtocolException, ProtocolError, IOException;

    Lazy<VCardResource> vCardResource(Id<Contact> id);

    /**
     * Posted operations may be held back until commit() runs.
     */
    void postOperation(CardDavOperation contactAction) throws OutOfSyncException, EditorException;

    void commit() throws EditorException;
}
